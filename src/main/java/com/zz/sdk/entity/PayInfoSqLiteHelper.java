package com.zz.sdk.entity;

import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;

/**
 * Reads a user's payment records from zzsdk.db, newest first.
 */
public class PayInfoSqLiteHelper extends BaseSqLiteHelper {
	private static final String[] COLUMNS = { "orderNum", "propName", "amount", "status", "time" };

	public PayInfoSqLiteHelper(Context context) {
		super(context);
	}

	public LinkedList<PayInfo> getDataByUser(String user) {
		return read(select(LocalSqLiteHelper.TABLE_PAYINFO, COLUMNS, "user = ?", new String[] { user },
				null, null, "time DESC"));
	}

	/** Records of user whose status lies in from..to; status is an INTEGER column, so they compare as numbers. */
	public LinkedList<PayInfo> getDate(String user, String from, String to) {
		return read(select(LocalSqLiteHelper.TABLE_PAYINFO, COLUMNS, "user = ? AND status BETWEEN ? AND ?",
				new String[] { user, from, to }, null, null, "time DESC"));
	}

	private LinkedList<PayInfo> read(Cursor c) {
		LinkedList<PayInfo> list = new LinkedList<PayInfo>();
		while (c.moveToNext()) {
			PayInfo info = new PayInfo();
			info.orderNum = c.getString(0);
			info.propName = c.getString(1);
			info.amount = c.getString(2);
			info.status = c.getInt(3);
			info.time = c.getString(4);
			list.add(info);
		}
		c.close();
		return list;
	}
}

/*
 * Opens a writable SQLite database through LocalSqLiteHelper when constructed, then passes select
 * calls straight to it. The context, helper, database and date formatter are shared with
 * subclasses. The select methods rely on the database opened in the constructor. close runs only
 * once, and the instance counts as closed only after both closes finish without throwing.
 */
package com.zz.sdk.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;

class BaseSqLiteHelper {
	protected Context mContext;
	protected LocalSqLiteHelper localSqLiteHelper;
	protected SQLiteDatabase sqLiteDatabase;
	
	protected boolean isClosed;
	
	protected SimpleDateFormat sDateFormat;

	@SuppressLint("SimpleDateFormat")
	public BaseSqLiteHelper(Context context) {
		mContext = context;
		sDateFormat = new SimpleDateFormat(SqLiteConstant.DATE_FORMAT);
		localSqLiteHelper = new LocalSqLiteHelper(context, SqLiteConstant.DB_NAME, null, SqLiteConstant.VERSION);
		try {		
			// If opening fails, the exception is printed and sqLiteDatabase stays null.
			sqLiteDatabase = localSqLiteHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Cursor select(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
	
	public Cursor select(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// limit is handed on as a LIMIT clause string, for example "10".
		return sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}
	
	public boolean isClosed() {
		return isClosed;
	}

	public void close() {
		// Once a close has succeeded, further calls return at once.
		if (isClosed )return;
		try {
			if (localSqLiteHelper != null)localSqLiteHelper.close();
			if (sqLiteDatabase != null)sqLiteDatabase.close();
			isClosed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Reads the list it was given directly rather than a copy, so later changes to that list show
 * after notifyDataSetChanged. Each row is a single TextView, reused when the recycled view is one.
 */
package com.zz.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zz.sdk.entity.PayInfo;
import com.zz.sdk.util.ResConstants.Config.ZZDimen;

import java.util.LinkedList;

/**
 * One row per payment record: time, prop, amount and order number.
 */
public class OrderListAdapter extends BaseAdapter {
	private final Context mContext;
	private final LinkedList<PayInfo> mList;

	public OrderListAdapter(Context context, LinkedList<PayInfo> list) {
		mContext = context;
		mList = list;
	}

	/** owner: the records screen the list sits in; no row acts on it. */
	public OrderListAdapter(Context context, LinkedList<PayInfo> list, PayPropCastLayout owner) {
		this(context, list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// LinkedList.get walks from an end, so a lookup costs time in proportion to the position.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when records are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		PayInfo info = mList.get(position);
		// Two lines: time, prop name and amount followed by 元, then the order number after its
		// label; a null field prints as "null".
		tv.setText(info.time + "  " + info.propName + "  " + info.amount + "元\n订单号：" + info.orderNum);
		tv.setTextColor(Color.BLACK);
		tv.setPadding(0, ZZDimen.dip2px(6), 0, ZZDimen.dip2px(6));
		return tv;
	}
}

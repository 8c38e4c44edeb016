/*
 * Shows one user's stored payment records in a padded list that fills the layout. The constructor
 * builds the list view and then starts a worker thread. That thread reads the records through the
 * SQLite helper, wraps them in an adapter and posts the adapter back to the main thread.
 * updateData reruns the same load.
 */
package com.zz.sdk.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zz.sdk.entity.PayInfo;
import com.zz.sdk.entity.PayInfoSqLiteHelper;
import com.zz.sdk.util.ResConstants;

import java.util.LinkedList;

public class HoldPropLayout extends LinearLayout {

	private ListView mlistView;
	private LinkedList<PayInfo> linkedList;
	private PayInfoSqLiteHelper infoSqLiteHelper;

	private OrderListAdapter orderListAdapter;

	private String user;

	private Context context;

	public HoldPropLayout(Context context, String user) {
		super(context);
		this.linkedList = new LinkedList<PayInfo>();
		this.user = user;
		this.context = context;
		infoSqLiteHelper = new PayInfoSqLiteHelper(context);
		oncrateView();
		// The list view must exist before loading starts, because the posted runnable sets its
		// adapter.
		new getData(user).start();
	}

	protected void oncrateView() {
		LayoutParams paramsl = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		int padding = ResConstants.Config.ZZDimen.dip2px(12.0F);
		mlistView = new ListView(context);
		mlistView.setPadding(padding, padding, padding, padding);
		mlistView.setLayoutParams(paramsl);
		addView(mlistView);
	}

	/**
	 * Each call starts a separate thread, so overlapping calls each post an adapter and the last
	 * one posted is shown.
	 */
	public void updateData() {
		new getData(user).start();
	}

	class getData extends Thread {
		String user;

		public getData(String user) {
			this.user = user;
		}

		@Override
		public void run() {
			// The database read runs on this worker thread, which keeps it off the UI thread.
			linkedList = infoSqLiteHelper.getDate(user, "20", "21");
			orderListAdapter = new OrderListAdapter(context, linkedList);
			// The adapter is posted to the main looper because views may only be changed from the
			// UI thread.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					mlistView.setAdapter(orderListAdapter);
				}
			});
		}
	}
}

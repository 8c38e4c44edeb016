/*
 * Shows a user's payment records in a scrolling list. The constructor builds the ListView and then
 * starts a background thread that reads the records from SQLite through PayInfoSqLiteHelper. The
 * thread wraps them in an OrderListAdapter and posts the adapter to the main thread to attach it.
 * updateData repeats the same load, and each run replaces the shared list and adapter fields.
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

/**
 * 交易结果的道具页面
 * 
 */
public class SucessPropLayout extends LinearLayout {

	private Context context;

	private ListView mlistView;

	private OrderListAdapter orderListAdapter;

	private LinkedList<PayInfo> linkedList = new LinkedList<PayInfo>();

	private PayInfoSqLiteHelper infoSqLiteHelper;

	String user;

	public SucessPropLayout(Context context, String user) {
		super(context);
		this.user = user;
		this.context = context;
		infoSqLiteHelper = new PayInfoSqLiteHelper(context);

		oncreateView();

		// The load starts only after oncreateView, so mlistView already exists when the posted
		// setAdapter runs.
		new getData(user).start();
	}

	protected void oncreateView() {

		int padding = ResConstants.Config.ZZDimen.dip2px(12);

		mlistView = new ListView(context);
		mlistView.setPadding(padding, padding, padding, padding);
		
		mlistView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mlistView);

	}
	
	public void updateData(){
		// Each call starts a new thread, so several loads can overlap; the last one to post its
		// adapter wins.
		new getData(user).start();
	}

	class getData extends Thread {

		String user;

		public getData(String user) {
			this.user = user;
		}

		@Override
		public void run() {
			// 从SQLite中取得充值信息
			linkedList = infoSqLiteHelper.getDate(user, "0", "19");

			orderListAdapter = new OrderListAdapter(context, linkedList);

			// Bound to the main looper because the adapter must be attached on the UI thread, not
			// on this worker thread.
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

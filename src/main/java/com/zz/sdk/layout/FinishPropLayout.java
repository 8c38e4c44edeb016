/*
 * Shows one user's pay records from the local SQLite store in a padded ListView. A GetAllPropList
 * thread reads the records for the user, builds an OrderListAdapter that also receives the
 * PayPropCastLayout, and posts setAdapter through handler. updateData starts a new load, and each
 * load replaces the adapter instead of changing the old one.
 */
package com.zz.sdk.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zz.sdk.entity.PayInfo;
import com.zz.sdk.entity.PayInfoSqLiteHelper;
import com.zz.sdk.util.ResConstants.Config.ZZDimen;

import java.util.LinkedList;

@SuppressLint("ViewConstructor")
public class FinishPropLayout extends LinearLayout{

	private OrderListAdapter orderListAdapter;
	private ListView listView;
	Handler handler = new Handler();
	PayPropCastLayout payPropCastLayout;
	private  PayInfoSqLiteHelper infoSqLiteHelper;
	private Context mcontext;
	private LinkedList<PayInfo> list;
	String user;
	public FinishPropLayout(Context context,String user,PayPropCastLayout payPropCastLayout) {
		super(context);
		this.user=user;
		mcontext = context;
		createView();
		// Created before the load thread starts, because GetAllPropList reads it as soon as run
		// begins.
		infoSqLiteHelper=new PayInfoSqLiteHelper(mcontext);
		this.payPropCastLayout=payPropCastLayout;
		new GetAllPropList(user).start();
	}

	private void createView() {
		int padding = ZZDimen.dip2px(12);
		listView = new ListView(mcontext);
		listView.setPadding(padding, padding, padding, padding);
		listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(listView);
	}
	
	/**
	 * Each call starts a new thread; overlapping calls each set their own adapter, in whichever
	 * order their posts arrive.
	 */
	public void updateData(){
		new GetAllPropList(user).start();
	}

	/**
	 * 查询该用户的所有记录
	 */
	class GetAllPropList extends Thread{
		String user;
		public GetAllPropList(String user) {
			super();
			this.user=user;
		}

		@Override
		public void run() {
			// The query and adapter construction run off the handler's thread; only setAdapter is
			// posted back to it.
			list=infoSqLiteHelper.getDataByUser(user);
			orderListAdapter=new OrderListAdapter(mcontext, list, payPropCastLayout);
			handler.post(new Runnable() {
				@Override
				public void run() {
					listView.setAdapter(orderListAdapter);
				}
			});
		}
			
	}
	
}

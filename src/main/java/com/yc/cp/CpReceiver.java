/*
 * register adds a receiver to the application context with the presenter as its listener.
 * onReceive tells the two kinds of broadcast apart by whether the "items" extra exists.
 */
package com.yc.cp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yc.cp.core.TaskItem;
import com.yc.cp.core.TaskListener;

/** Takes pushed task news: a changed task (the task's extras) or its item titles (extra "items"). */
public class CpReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.yc.cp.action.TASK";
	final TaskListener listener;

	CpReceiver( TaskListener listener ) {
		this.listener = listener;
	}

	static void register( DownloadPresenter owner ) {
		// It is registered as not exported, so only broadcasts from this app reach it; each call
		// to register adds another receiver.
		owner.activity.getApplicationContext().registerReceiver(new CpReceiver(owner), new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String[] titles = intent.getStringArrayExtra("items");
		if (titles == null) {
			listener.onTaskChanged(CpActivity.readTask(intent));
			return;
		}
		final TaskItem[] items = new TaskItem[titles.length];
		// Each title becomes one TaskItem in the same order, so an empty array gives an empty
		// update.
		for (int i = 0; i < titles.length; i++) items[i] = new TaskItem(titles[i]);
		listener.onItemsUpdated(items);
	}
}

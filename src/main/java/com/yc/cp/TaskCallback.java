/*
 * Each download event becomes one Bundle holding the task id, a completed flag, a restart flag and
 * a percentage. The same Bundle is sent to every registered Handler, each in its own Message.
 */
package com.yc.cp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yc.cp.core.TaskInfo;
import com.yc.cp.download.DownloadListener;
import com.yc.cp.download.DownloadTask;
import com.yc.cp.res.StringDecoder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands a task's state changes and progress to every registered Handler as a Message. */
class TaskCallback implements DownloadListener {
	private static final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
	final TaskInfo task;

	TaskCallback( Activity activity, TaskInfo task, Handler uiHandler ) {
		this.task = task;
	}

	static void registerHandler( Handler handler ) {
		handlers.add(handler);
	}

	@Override
	public void onStateChanged(DownloadTask t, int state) {
		// State 4 is sent as completed and state 1 as restart; a progress update sends both flags
		// as false.
		send(t, state == 4, state == 1);
	}

	@Override
	public void onProgress(DownloadTask t, long bytesRead) {
		send(t, false, false);
	}

	private void send(DownloadTask t, boolean completed, boolean restart) {
		final int total = t.getTotalLength();
		final Bundle bundle = new Bundle();
		bundle.putInt(StringDecoder.decode( "" ), task.id);
		bundle.putBoolean(StringDecoder.decode( "" ), completed);
		bundle.putBoolean(StringDecoder.decode( "" ), restart);
		// For example, 2,500 of 10,000 bytes gives 25. Multiplying as long avoids int overflow,
		// and a total of zero or less gives 0.
		bundle.putInt(StringDecoder.decode( "" ), total > 0 ? (int) (t.getBytesDownloaded() * 100L / total) : 0);
		for (Handler h : handlers) {
			final Message msg = h.obtainMessage();
			msg.setData(bundle);
			h.sendMessage(msg);
		}
	}
}

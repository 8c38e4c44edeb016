/*
 * onCreate makes sure a download manager exists, builds a TaskInfo from the launching Intent and
 * hands it to a new DownloadPresenter. setTaskView later adds that task's row to whatever view it
 * is given.
 */
package com.yc.cp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yc.cp.core.TaskInfo;
import com.yc.cp.download.DownloadManager;
import com.yc.cp.ui.TaskListView;

/** Opens a content task's screen and starts its downloads; the task comes from the Intent's extras. */
public class CpActivity extends Activity {
	private TaskInfo task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is created only when none exists yet, so later activities reuse the first
		// one.
		if (DownloadManager.getInstance() == null) DownloadManager.create(this);
		task = readTask(getIntent());
		new DownloadPresenter(this, task).attachView();
	}

	void setTaskView(TaskListView view) {
		new DownloadItemView(this, task, view);
	}

	/**
	 * readTask is static so that CpReceiver can build tasks from broadcast extras using the same
	 * keys.
	 */
	static TaskInfo readTask(Intent intent) {
		final TaskInfo task = new TaskInfo();
		// Missing extras fall back to defaults: id and icon become 0, showProgress becomes false,
		// and the strings become null.
		task.id = intent.getIntExtra("id", 0);
		task.url = intent.getStringExtra("url");
		task.urls = intent.getStringExtra("urls");
		task.key = intent.getStringExtra("key");
		task.title = intent.getStringExtra("title");
		task.subtitle = intent.getStringExtra("subtitle");
		task.icon = intent.getIntExtra("icon", 0);
		task.showProgress = intent.getBooleanExtra("showProgress", false);
		return task;
	}
}

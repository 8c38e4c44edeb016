/*
 * A process-wide holder of download tasks that runs each task's connection on a cached thread
 * pool. create must be called before getInstance returns anything but null. add keeps at most one
 * copy of an equal task, moves it to the end and starts it.
 */
package com.yc.cp.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
	private static DownloadManager instance;
	final Context context;
	private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private DownloadManager(Context context) {
		this.context = context;
	}

	public static DownloadManager getInstance() {
		return instance;
	}

	public static DownloadManager create(Context context) {
		// Holding the application context keeps the manager from pinning the Activity passed in.
		instance = new DownloadManager(context.getApplicationContext());
		return instance;
	}

	public DownloadTask findTask(DownloadTask task) {
		final int i = tasks.indexOf(task);
		return i < 0 ? null : tasks.get(i);
	}

	public List<DownloadTask> getTasks() {
		return tasks;
	}

	boolean contains(DownloadTask task) {
		final DownloadTask t = findTask(task);
		// A found task counts only when its state is 1 or 2.
		return t != null && (t.getState() == 1 || t.getState() == 2);
	}

	void add(DownloadTask task) {
		// Removing first drops an equal earlier entry, so the task ends up last in the list.
		tasks.remove(task);
		tasks.add(task);
		start(task);
	}

	void start(DownloadTask task) {
		executor.execute(task.getConnection());
	}

	void requeue(DownloadTask task) {
		start(task);
	}

	void update(DownloadTask task) {
	}

	boolean canFinish() {
		return false;
	}

	boolean canRetry() {
		return false;
	}
}

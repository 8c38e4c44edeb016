/*
 * The constructor builds the whole row at once: a horizontal progress bar, two buttons and a row
 * click listener, then appends the row to the container. It also registers a StatusHandler with
 * TaskCallback so status messages can reach this row, and starts a CountdownTimer for it.
 */
package com.yc.cp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.yc.cp.core.TaskInfo;

/** A task's row in a list of downloads: progress, Delete (file and row), Remove (row); a click on the row deletes too. */
class DownloadItemView {
	final Activity activity;
	final TaskInfo task;
	final ViewGroup container;
	final View itemView;
	private final ProgressBar progress;

	DownloadItemView( Activity activity, TaskInfo task, ViewGroup container ) {
		this.activity = activity;
		this.task = task;
		this.container = container;
		final LinearLayout row = new LinearLayout(activity);
		itemView = row;
		progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		// Width 0 with weight 1 makes the bar fill whatever width the two buttons leave.
		row.addView(progress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(button("Delete", new DeleteFileListener(this, activity, task, row)));
		row.addView(button("Remove", new RemoveViewListener(this, row)));
		row.setOnClickListener(new DeleteFileAndRemoveListener(this, activity, task, row));
		container.addView(row);
		// registerHandler adds to a static list, so each new row adds one more handler that every
		// TaskCallback message reaches.
		TaskCallback.registerHandler(new StatusHandler(this));
		new CountdownTimer(this, 3000, 1000, 100).start();
	}

	private Button button(String text, View.OnClickListener listener) {
		final Button b = new Button(activity);
		b.setText(text);
		b.setOnClickListener(listener);
		return b;
	}

	void setProgress(int value) {
		progress.setProgress(value);
	}
}

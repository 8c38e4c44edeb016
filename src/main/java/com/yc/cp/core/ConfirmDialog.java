/*
 * A dialog built in code shows a task's title, icon and subtitle above OK and Cancel buttons that
 * share one click handler. setTask must be called before a click. OK passes that task to the
 * listener; Cancel only closes the dialog.
 */
package com.yc.cp.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private final ImageView icon;
	private final TextView subtitle;
	private final Button ok;
	private TaskInfo task;
	private TaskListener listener;

	public ConfirmDialog(Activity activity) {
		super(activity);
		final LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		icon = new ImageView(activity);
		subtitle = new TextView(activity);
		ok = new Button(activity);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		final Button cancel = new Button(activity);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(this);
		layout.addView(icon);
		layout.addView(subtitle);
		layout.addView(ok);
		layout.addView(cancel);
		setContentView(layout);
	}

	public void setTask(TaskInfo task) {
		this.task = task;
		setTitle(task.title);
		icon.setImageResource(task.icon);
		subtitle.setText(task.subtitle);
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Either button dismisses the dialog first; the listener runs only for OK, so it must be
		// set by then.
		if (v == ok) listener.onTaskChanged(task);
	}
}

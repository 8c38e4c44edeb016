package com.yc.cp.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yc.cp.core.TaskInfo;

/** The status text inside a task's item row; made and added to the row the first time it is asked for. */
public class TaskStatusView extends TextView {
	private TaskStatusView(Context context) {
		super(context);
	}

	public static TaskStatusView of(Context context, TaskInfo task, View itemView) {
		TaskStatusView view = (TaskStatusView) itemView.findViewWithTag(task);
		if (view == null) {
			view = new TaskStatusView(context);
			view.setTag(task);
			((ViewGroup) itemView).addView(view, 0);
		}
		return view;
	}

	public void setStatus(String status) {
		setText(status);
	}
}

/*
 * Click handler that deletes the file downloaded for a task, located by the task's file name and
 * id and passed with the task key, and then removes the task's row from the owner's container.
 */
package com.yc.cp;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.yc.cp.core.TaskInfo;
import com.yc.cp.res.ResourceUtil;

import java.io.File;

class DeleteFileListener implements View.OnClickListener {
	final DownloadItemView owner;
	final Context context;
	final TaskInfo task;
	final LinearLayout row;
	DeleteFileListener( DownloadItemView owner, Context context, TaskInfo task, LinearLayout row ) {
		this.owner = owner;
		this.context = context;
		this.task = task;
		this.row = row;
	}
	@Override
	public void onClick(View v) {
		final File file = ResourceUtil.getTargetFile(context, ResourceUtil.getFileName(task), task.id);
		ResourceUtil.deleteFile(context, file.getAbsolutePath(), task.key);
		// The row is detached only after the delete call has returned.
		owner.container.removeView(row);					
	}
}

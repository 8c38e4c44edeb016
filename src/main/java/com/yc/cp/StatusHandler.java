/*
 * Handler that turns task status messages into status text on one DownloadItemView. It reads an
 * id, two flags and a progress value from the message bundle and ignores messages for other task
 * ids.
 */
package com.yc.cp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yc.cp.res.Config;
import com.yc.cp.res.StringDecoder;
import com.yc.cp.ui.TaskStatusView;

class StatusHandler extends Handler{
	final DownloadItemView owner;
	
	StatusHandler(DownloadItemView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// A missing id reads as -1, so a message without one matches no task unless that task's id
		// is -1.
		int id  = bundle.getInt(StringDecoder.decode( "" ),-1);
		boolean isCompleted = bundle.getBoolean(StringDecoder.decode( "" ),false);
		boolean isRestart = bundle.getBoolean(StringDecoder.decode( "" ),false);
		int progress = bundle.getInt(StringDecoder.decode( "" ), 0);
		if( owner.task.id == id ){
			// Completion wins over restart, and restart wins over plain progress, when more than
			// one flag is set.
			if( isCompleted ){
				TaskStatusView.of(owner.activity, owner.task, owner.itemView).setStatus(Config.MSG_FINISHED);
			} else if( isRestart ){
				TaskStatusView.of(owner.activity, owner.task, owner.itemView).setStatus(Config.MSG_FILE_EXISTS);
				// A restart also resets the item's progress to 0.
				owner.setProgress(0);
			} else {
				TaskStatusView.of(owner.activity, owner.task, owner.itemView).setStatus(Config.MSG_PROGRESS + progress + StringDecoder.decode( "" ) );
			}
		}
	}
}

/*
 * Handler that turns task status messages into messages on the presenter's list view. It reads the
 * task id, completion and restart flags and progress from the bundle and acts only on messages for
 * the presenter's own task.
 */
package com.yc.cp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yc.cp.res.Config;
import com.yc.cp.res.StringDecoder;

class TaskMessageHandler extends Handler {
	final DownloadPresenter owner;
	
	TaskMessageHandler(DownloadPresenter owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int id  = bundle.getInt(StringDecoder.decode( "" ),-1);
		boolean isCompleted = bundle.getBoolean(StringDecoder.decode( "" ),false);
		boolean isRestart = bundle.getBoolean(StringDecoder.decode( "" ),false);
		int progress = bundle.getInt(StringDecoder.decode( "" ), 0);
		if( owner.task.id == id ){
			// Completion is checked before restart, and progress text is shown only when neither
			// flag is set. Only the restart case makes the view visible again.
			if( isCompleted ){
				owner.view.showMessage( Config.MSG_FINISHED );
			} else if( isRestart ){
				owner.view.showMessage( Config.MSG_FILE_EXISTS );
				owner.view.show();
			} else {
				owner.view.showMessage( Config.MSG_PROGRESS + progress + StringDecoder.decode( "" ) );
			} 
		}
	}
	
}

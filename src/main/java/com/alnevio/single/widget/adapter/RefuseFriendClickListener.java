package com.alnevio.single.widget.adapter;

import android.view.View;
import android.widget.Toast;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.single.domain.Message;
import com.alnevio.single.util.ClickGuard;
import com.alnevio.single.util.LocalizedStrings;

/**
 * Refuses a friend invite for the message of one row.
 */
class RefuseFriendClickListener implements View.OnClickListener{
	final FriendListAdapter outer;
	final int friendId;
	final int friendCode;
	final Message friend;

	RefuseFriendClickListener(FriendListAdapter outer, int friendId, int friendCode,
			Message item) {
		this.outer = outer;
		this.friendId = friendId;
		this.friendCode = friendCode;
		this.friend = item;
	}

	@Override
	public void onClick(View v) {
		// Quick repeated taps are dropped, so one tap sends one request.
		if(!ClickGuard.isFastClick()) {
			outer.progressDialog.show();
			ChatManager chatManager = outer.connectManager.getChatManager();
			// Without a ChatManager the request fails at once, and the dialog is closed here.
			if(chatManager != null) {
				// RefuseFriendCallback's runnables close the dialog after the result.
				chatManager.reFuseFriend(outer.userId, this.friendId, this.friendCode, new RefuseFriendCallback(this));
			} else {
				outer.progressDialog.dismiss();
				Toast.makeText(outer.activity, LocalizedStrings.getString("run_failed"), Toast.LENGTH_SHORT).show();
			}
		}
		
	}

}

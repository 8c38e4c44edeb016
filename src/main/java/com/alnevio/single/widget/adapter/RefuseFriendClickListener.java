/*
 * Handles the refuse button of a friend-invite row: it opens the shared progress dialog and sends
 * a refuse request for the row's user id and code, and RefuseFriendCallback carries the result
 * back.
 */
package com.alnevio.single.widget.adapter;

import android.view.View;
import android.widget.Toast;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.single.domain.Message;
import com.alnevio.single.util.ClickGuard;
import com.alnevio.single.util.LocalizedStrings;

class RefuseFriendClickListener implements View.OnClickListener{
	final FriendListAdapter adapter;
	final int friendId;
	final int friendCode;
	final Message friend;

	RefuseFriendClickListener(FriendListAdapter adapter, int friendId, int friendCode,
			Message item) {
		this.adapter = adapter;
		this.friendId = friendId;
		this.friendCode = friendCode;
		this.friend = item;
	}

	@Override
	public void onClick(View v) {
		// Clicks that ClickGuard reports as fast are dropped before the dialog opens.
		if(!ClickGuard.isFastClick()) {
			adapter.progressDialog.show();
			ChatManager chatManager = adapter.connectManager.getChatManager();
			if(chatManager != null) {
				chatManager.reFuseFriend(adapter.userId, this.friendId, this.friendCode, new RefuseFriendCallback(this));
			} else {
				adapter.progressDialog.dismiss();
				Toast.makeText(adapter.activity, LocalizedStrings.getString("run_failed"), Toast.LENGTH_SHORT).show();
			}
		}
		
	}

}

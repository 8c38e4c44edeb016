/*
 * Handles the agree button of a friend-invite row: it opens the shared progress dialog and sends
 * an add-friend request for the row's user id and code, and AddFriendCallback carries the result
 * back.
 */
package com.alnevio.single.widget.adapter;

import android.view.View;
import android.widget.Toast;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.single.domain.Message;
import com.alnevio.single.util.ClickGuard;
import com.alnevio.single.util.LocalizedStrings;

class AddFriendClickListener implements View.OnClickListener{
	final FriendListAdapter adapter;
	final int friendId;
	final int friendCode;
	final Message friend;
	
	AddFriendClickListener(FriendListAdapter adapter,int friendId,int friendCode,Message item){
		this.adapter = adapter;
		this.friendId = friendId;
		this.friendCode = friendCode;
		this.friend = item;
	}
	@Override
	public void onClick(View v) {
		// Clicks that ClickGuard.isFastClick() reports as fast are dropped with no dialog and no
		// request.
		if(!ClickGuard.isFastClick()) {
			adapter.progressDialog.show();
			ChatManager chatManager = adapter.connectManager.getChatManager();
			if(chatManager != null) {
				chatManager.addFriend(adapter.userId, this.friendId, this.friendCode, new AddFriendCallback(this));
			} else {
				adapter.progressDialog.dismiss();
				Toast.makeText(adapter.activity, LocalizedStrings.getString("run_failed"), Toast.LENGTH_SHORT).show();
			}
		}	
	}

}

package com.alnevio.single.widget.adapter;

import android.view.View;

import com.alnevio.single.util.GameInfoLoader;

/**
 * friendName holds the message's reserved value, which FriendListAdapter passes as packageName.
 */
class FriendInviteClickListener implements View.OnClickListener{
	final FriendListAdapter outer;
	final String friendName;
	FriendInviteClickListener(FriendListAdapter outer ,String friendName){
		this.outer = outer;
		this.friendName = friendName;
	}
	@Override
	public void onClick(View v) {
		// The dialog stays up until FriendInviteCallback dismisses it.
		outer.progressDialog.show();
		GameInfoLoader.loadGameInfo(outer.handler, this.friendName, new FriendInviteCallback(this));	
	}

}

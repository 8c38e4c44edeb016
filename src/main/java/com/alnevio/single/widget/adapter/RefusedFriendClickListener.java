/*
 * Handles the experience button of a refused invite row: it opens the progress dialog and loads
 * the game info for gameId through the adapter's handler, and RefusedFriendCallback takes the
 * result.
 */
package com.alnevio.single.widget.adapter;

import android.view.View;

import com.alnevio.single.util.GameInfoLoader;

/**
 * gameId holds the message's reserved value.
 */
class RefusedFriendClickListener implements View.OnClickListener{
	final FriendListAdapter adapter;
	final String gameId;
	RefusedFriendClickListener(FriendListAdapter adapter ,String gameId){
		this.adapter = adapter;
		this.gameId = gameId;
	}
	@Override
	public void onClick(View v) {
		adapter.progressDialog.show();
		GameInfoLoader.loadGameInfo(adapter.handler, this.gameId, new RefusedFriendCallback(this));	
	}

}

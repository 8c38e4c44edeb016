/*
 * Receives the outcome of an add-friend request started by AddFriendClickListener and hands the
 * screen update to a runnable posted to the UI thread, skipping it once the activity is finishing.
 */
package com.alnevio.single.widget.adapter;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.single.type.FriendInviteType;
import com.alnevio.single.database.MessageSqLiteHelper;

class AddFriendCallback implements CallBack{
	final AddFriendClickListener clickListener;
	AddFriendCallback(AddFriendClickListener clickListener){
		this.clickListener = clickListener;
	}
	@Override
	public void onFailed(String error) {
		if (!clickListener.adapter.activity.isFinishing()){
			clickListener.adapter.activity.runOnUiThread(new AddFriendFailedRunnable(this));
		}
	}

	@Override
	public void onSuccessed() {
		clickListener.adapter.connectManager.notifyStateChanged();
		
		// The row's message is switched to the agreed state and saved, so the next getView draws
		// it with the agreed layout.
		clickListener.friend.setReservedInt(FriendInviteType.FRIEND_INVITE_AGREED.getCode());
		MessageSqLiteHelper helper = new MessageSqLiteHelper(clickListener.adapter.activity);
		helper.saveMessage(clickListener.friend);
		helper.close();

		if (!clickListener.adapter.activity.isFinishing()){
			clickListener.adapter.activity.runOnUiThread(new AddFriendSuccessRunnable(this));
		}
	}

}

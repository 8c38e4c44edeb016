/*
 * Receives the outcome of a refuse-friend request from RefuseFriendClickListener. Success marks
 * the row's message as refused and saves it before posting RefuseFriendSuccessRunnable to the UI
 * thread; failure posts RefuseFriendFailedRunnable; neither posts once the activity is finishing.
 */
package com.alnevio.single.widget.adapter;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.single.type.FriendInviteType;
import com.alnevio.single.database.MessageSqLiteHelper;

class RefuseFriendCallback implements CallBack{
	final RefuseFriendClickListener clickListener;
	RefuseFriendCallback(RefuseFriendClickListener clickListener) {
		this.clickListener = clickListener;
	}
	@Override
	public void onFailed(String error) {
		if (!clickListener.adapter.activity.isFinishing()){
			clickListener.adapter.activity.runOnUiThread(new RefuseFriendFailedRunnable(this));
		}
	}

	@Override
	public void onSuccessed() {		
		clickListener.friend.setReservedInt(FriendInviteType.FRIEND_INVITE_REFUSED.getCode());
		MessageSqLiteHelper helper = new MessageSqLiteHelper(clickListener.adapter.activity);
		helper.saveMessage(clickListener.friend);
		helper.close();

		// The saved refused state stays even when the activity is finishing and no redraw is
		// posted.
		if (!clickListener.adapter.activity.isFinishing()){
			clickListener.adapter.activity.runOnUiThread(new RefuseFriendSuccessRunnable(this));
		}
	}

}

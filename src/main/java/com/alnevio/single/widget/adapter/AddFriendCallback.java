package com.alnevio.single.widget.adapter;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.single.type.FriendInviteType;
import com.alnevio.single.database.MessageSqLiteHelper;

/**
 * UI work goes through runOnUiThread, so it runs on the UI thread whatever thread delivers the
 * result.
 */
class AddFriendCallback implements CallBack{
	final AddFriendClickListener outer;
	AddFriendCallback(AddFriendClickListener outer){
		this.outer = outer;
	}
	@Override
	public void onFailed(String arg0) {
		if (!outer.outer.activity.isFinishing()){
			outer.outer.activity.runOnUiThread(new AddFriendFailedRunnable(this));
		}
	}

	@Override
	public void onSuccessed() {
		outer.outer.connectManager.notifyStateChanged();
		
		// The message becomes AGREED and is saved even while the activity is finishing. Its row
		// then renders as agreed.
		outer.friend.setReservedInt(FriendInviteType.FRIEND_INVITE_AGREED.getCode());
		MessageSqLiteHelper helper = new MessageSqLiteHelper(outer.outer.activity);
		helper.saveMessage(outer.friend);
		helper.close();

		if (!outer.outer.activity.isFinishing()){
			outer.outer.activity.runOnUiThread(new AddFriendSuccessRunnable(this));
		}
	}

}

package com.alnevio.single.widget.adapter;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.single.type.FriendInviteType;
import com.alnevio.single.database.MessageSqLiteHelper;

/**
 * Unlike AddFriendCallback, this sends no state-change notification to ConnectManager.
 */
class RefuseFriendCallback implements CallBack{
	final RefuseFriendClickListener outer;
	RefuseFriendCallback(RefuseFriendClickListener outer) {
		this.outer = outer;
	}
	@Override
	public void onFailed(String arg0) {
		if (!outer.outer.activity.isFinishing()){
			outer.outer.activity.runOnUiThread(new RefuseFriendFailedRunnable(this));
		}
	}

	@Override
	public void onSuccessed() {		
		// The message becomes REFUSED and is saved even while the activity is finishing.
		outer.friend.setReservedInt(FriendInviteType.FRIEND_INVITE_REFUSED.getCode());
		MessageSqLiteHelper helper = new MessageSqLiteHelper(outer.outer.activity);
		helper.saveMessage(outer.friend);
		helper.close();

		if (!outer.outer.activity.isFinishing()){
			outer.outer.activity.runOnUiThread(new RefuseFriendSuccessRunnable(this));
		}
	}

}

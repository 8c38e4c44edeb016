package com.alnevio.single.fragment;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.TimestampFlag;
import com.alnevio.single.util.UserInfoLoader;

import java.util.ArrayList;

/**
 * The invite tab of players of this game: the all-server tab over the session's message list,
 * fetched as the one-game friend list.
 */
public class SameGameInviteFragment extends AllServerInviteFragment {

	@Override
	ArrayList getItems() {
		return SdkSession.getInstance().getMessageList();
	}

	@Override
	void requestList(ChatManager chatMgr, long userId) {
		chatMgr.getOneGameFriendList(userId, SdkSession.getInstance().getProductId(),
				new AllServerInviteCallback(this));
	}

	@Override
	public void loadAvatarRange(int startPosition, int lastPosition) {
		int userId;
		for (int index = startPosition; index < lastPosition; index++) {
			userId = (int) ((TimestampFlag) friendItems.get(index)).getTimestamp();
			UserInfoLoader.loadUserInfo(handler, userId, new SameGameUserCallback(this, userId));
		}
	}
}

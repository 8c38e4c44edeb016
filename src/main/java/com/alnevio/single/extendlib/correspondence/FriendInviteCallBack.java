/*
 * Handles the result of sending a friend invite for user id. A failure is posted to mainHandler as
 * a FriendInviteFailureNotifier. A success records an invite log message, updates the friend
 * state, and loads the user's info; FriendInviteLogCallBack then fills in the text and reports
 * success to callback.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.utils.Utils;
import com.alnevio.single.type.FriendInviteType;
import com.alnevio.single.domain.Message;
import com.alnevio.single.util.UserInfoLoader;

class FriendInviteCallBack implements CallBack {
    final ConnectManager manager;
    final CallBack callback;
    final int id;

    FriendInviteCallBack(ConnectManager manager, int id, CallBack callback) {
        this.manager = manager;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void onFailed(String s) {
        manager.mainHandler.post(new FriendInviteFailureNotifier(this, s));
    }

    @Override
    public void onSuccessed() {
        // Content starts empty because FriendInviteLogCallBack sets it once the user info load
        // ends.
        Message message = manager.findOrCreateFriendInvite(true, Utils.createMsgID(id), System.currentTimeMillis(), id, "", FriendInviteType.FRIEND_INVITE_LOG);
        manager.updateFriendState(id, false, true);
        // The caller's onSuccessed is not called here; it waits for the user info load, which
        // reports it on both outcomes.
        UserInfoLoader.loadUserInfo(manager.mainHandler, id, new FriendInviteLogCallBack(this, message));
    }
}

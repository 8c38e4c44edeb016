package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.domain.Message;
import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.util.UserInfoCallback;

/**
 * Fills in the invite log text, stores the message, passes it to the message listeners, then
 * reports success to the original caller.
 */
class FriendInviteLogCallBack implements UserInfoCallback {
    final FriendInviteCallBack inviteCallBack;
    final Message log;

    FriendInviteLogCallBack(FriendInviteCallBack inviteCallBack, Message log) {
        this.inviteCallBack = inviteCallBack;
        this.log = log;
    }

    @Override
    public void onLoadFailed() {
        // Without user info, the raw numeric id fills the placeholder; for example, 12345 is
        // formatted into "invite_log_content".
        log.setContent(String.format(LocalizedStrings.getString("invite_log_content"), new Object[]{
                Integer.valueOf(inviteCallBack.id)
        }));
        // messageDb is optional. notifyMessage and the success callback run either way.
        if (null != inviteCallBack.manager.messageDb)
            inviteCallBack.manager.messageDb.onMessage(log);
        inviteCallBack.manager.notifyMessage(log);
        inviteCallBack.callback.onSuccessed();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onUserInfoLoaded(UserInfo u) {
        // Same steps as onLoadFailed, but the nickname fills the placeholder instead of the id.
        log.setContent(String.format(LocalizedStrings.getString("invite_log_content"), new Object[]{
                u.getNickName()
        }));
        if (null != inviteCallBack.manager.messageDb)
            inviteCallBack.manager.messageDb.onMessage(log);
        inviteCallBack.manager.notifyMessage(log);
        inviteCallBack.callback.onSuccessed();
    }
}

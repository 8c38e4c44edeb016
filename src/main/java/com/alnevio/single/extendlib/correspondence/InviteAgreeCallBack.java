package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.domain.Message;
import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.util.UserInfoCallback;

/**
 * Sets an agree log's text to the sender's name, or to userId on failure, followed by the localized
 * agree suffix. It then stores the message, passes it to the message listeners and signals a
 * state change.
 */
class InviteAgreeCallBack implements UserInfoCallback {
    final ConnectManager manager;
    final Message log;
    final int userId;

    InviteAgreeCallBack(ConnectManager manager, Message log, int userId) {
        this.manager = manager;
        this.log = log;
        this.userId = userId;
    }

    @Override
    public void onLoadFailed() {
        // For example, userId 12345 gives "12345" followed directly by the suffix, with no
        // separator added.
        StringBuilder builder = (new StringBuilder()).append(userId);
        String suffix = LocalizedStrings.getString("invite_agree_content");
        log.setContent(builder.append(suffix).toString());
        if (null != manager.messageDb)
            manager.messageDb.onMessage(log);
        manager.notifyMessage(log);
        // Unlike the refuse path, agreement also calls notifyStateChanged after storing.
        manager.notifyStateChanged();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onUserInfoLoaded(UserInfo u) {
        StringBuilder builder = (new StringBuilder()).append(u.getNickName());
        String suffix = LocalizedStrings.getString("invite_agree_content");
        log.setContent(builder.append(suffix).toString());
        if (null != manager.messageDb)
            manager.messageDb.onMessage(log);
        manager.notifyMessage(log);
        manager.notifyStateChanged();
    }
}

package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.domain.Message;
import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.util.UserInfoCallback;

/**
 * Mirrors the agree handler, but uses the "invite_refuse_content" suffix and calls no
 * notifyStateChanged afterwards.
 */
class InviteRefuseCallBack implements UserInfoCallback {
    final ConnectManager manager;
    final Message log;
    final int userId;

    InviteRefuseCallBack(ConnectManager manager, Message log, int userId) {
        this.manager = manager;
        this.log = log;
        this.userId = userId;
    }

    @Override
    public void onLoadFailed() {
        // Without user info, the numeric userId stands in for the nickname and is joined directly
        // to the suffix.
        StringBuilder builder = (new StringBuilder()).append(userId);
        String suffix = LocalizedStrings.getString("invite_refuse_content");
        log.setContent(builder.append(suffix).toString());
        // messageDb is optional; the listeners get the message even when it is null.
        if (null != manager.messageDb)
            manager.messageDb.onMessage(log);
        manager.notifyMessage(log);
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onUserInfoLoaded(UserInfo u) {
        StringBuilder builder = (new StringBuilder()).append(u.getNickName());
        String suffix = LocalizedStrings.getString("invite_refuse_content");
        log.setContent(builder.append(suffix).toString());
        if (null != manager.messageDb)
            manager.messageDb.onMessage(log);
        manager.notifyMessage(log);
    }
}

/*
 * Builds the first part of an invite log's text. It appends the sender's nickname to the content
 * builder, or the numeric userId if user info fails to load, then starts loading the game info for
 * gameKey. contentCallBack receives that result and carries on from whatever content holds by
 * then.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.GameInfoLoader;
import com.alnevio.single.util.LoadCallback;
import com.alnevio.single.util.UserInfoCallback;

class InviteMessageCallBack implements UserInfoCallback {
    final ConnectManager manager;
    final LoadCallback contentCallBack;
    /**
     * The builder is appended to in place rather than copied, so a callback holding the same
     * builder sees the name added here.
     */
    final StringBuilder content;
    final String gameKey;
    final int userId;

    InviteMessageCallBack(ConnectManager manager, StringBuilder content, String gameKey, LoadCallback contentCallBack, int userId) {
        this.manager = manager;
        this.content = content;
        this.gameKey = gameKey;
        this.contentCallBack = contentCallBack;
        this.userId = userId;
    }

    @Override
    public void onLoadFailed() {
        // The int is appended as decimal text, so userId 12345 adds "12345" to content.
        content.append(userId);
        // Game info is requested only after the name is appended, so the name always precedes the
        // game text in content.
        GameInfoLoader.loadGameInfo(manager.mainHandler, gameKey, contentCallBack);
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onUserInfoLoaded(UserInfo u) {
        content.append(u.getNickName());
        GameInfoLoader.loadGameInfo(manager.mainHandler, gameKey, contentCallBack);
    }
}

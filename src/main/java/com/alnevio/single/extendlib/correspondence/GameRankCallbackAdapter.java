/*
 * Adapts the chat layer's rank listener for game ranks, posting results to the manager's main
 * handler so the callback runs on the UI thread.
 */
package com.alnevio.single.extendlib.correspondence;

import ZXIN.UserGameDetailData;

import com.alnevio.correspondence.interfaces.OnGetRankAndFriendListListener;
import com.alnevio.interfaces.OnGetRankCallBack;

class GameRankCallbackAdapter implements OnGetRankAndFriendListListener {

    final ConnectManager manager;
    final OnGetRankCallBack callback;

    @Override
    public void onFailed(String reason) {
        manager.mainHandler.post(new GameRankFailureNotifier(
                this, reason));
    }

    /**
     * Only the rank reaches the caller; the detail array and index are unused.
     */
    @Override
    public void onSuccessed(UserGameDetailData[] details, long rank, int index) {
        manager.mainHandler.post(new GameRankSuccessNotifier(
                this, rank));
    }

    GameRankCallbackAdapter(ConnectManager manager, OnGetRankCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }
}

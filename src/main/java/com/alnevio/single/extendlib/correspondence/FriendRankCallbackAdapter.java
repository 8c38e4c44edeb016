/*
 * Adapts the chat layer's rank listener to OnGetRankCallBack by posting each result to the
 * manager's main handler, so the caller's callback runs on the UI thread.
 */
package com.alnevio.single.extendlib.correspondence;

import ZXIN.UserGameDetailData;

import com.alnevio.correspondence.interfaces.OnGetRankAndFriendListListener;
import com.alnevio.interfaces.OnGetRankCallBack;

class FriendRankCallbackAdapter implements OnGetRankAndFriendListListener {

    final OnGetRankCallBack callback;
    final ConnectManager manager;

    @Override
    public void onFailed(String reason) {
        manager.mainHandler.post(new FriendRankFailureNotifier(
                this, reason));
    }

    /**
     * Only the rank is forwarded; the detail array and index are dropped.
     */
    @Override
    public void onSuccessed(UserGameDetailData[] details, long rank, int index) {
        manager.mainHandler.post(new FriendRankSuccessNotifier(
                this, rank));
    }

    FriendRankCallbackAdapter(ConnectManager manager, OnGetRankCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }
}

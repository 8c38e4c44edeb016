/*
 * Handles the outcome of a reconnect attempt by calling postLoginState(true) on both success and
 * failure, so the same login state is posted either way.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.CallBack;

class ReconnectCallBack implements CallBack {
    final ConnectManager manager;

    ReconnectCallBack(ConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailed(String s) {
        manager.postLoginState(true);
    }

    @Override
    public void onSuccessed() {
        manager.postLoginState(true);
    }
}

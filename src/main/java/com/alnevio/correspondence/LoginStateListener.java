/*
 * Passes the login result from the callback manager to the caller: each outcome first sets the
 * manager's loggedIn flag, then forwards the same arguments to the owner's listener, which must be
 * non-null.
 */
package com.alnevio.correspondence;

import com.alnevio.correspondence.interfaces.OnLoginListener;

/**
 * 登陆状态监听
 *
 */
class LoginStateListener implements OnLoginListener {

    LoginStateListener(LoginConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginFailed(String error, boolean needRetry) {
        owner.manager.loggedIn = false;
        owner.listener.onLoginFailed(error, needRetry);
    }

    @Override
    public void onLoginSuccessed() {
        owner.manager.loggedIn = true;
        owner.listener.onLoginSuccessed();
    }

    final LoginConnectionListener owner;
}

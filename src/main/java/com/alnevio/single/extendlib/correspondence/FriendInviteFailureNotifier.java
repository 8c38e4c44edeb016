/*
 * Relays an invite failure's error to the caller's callback; FriendInviteCallBack posts it to
 * mainHandler, so onFailed runs on that handler's thread.
 */
package com.alnevio.single.extendlib.correspondence;

class FriendInviteFailureNotifier implements Runnable {
    final FriendInviteCallBack inviteCallBack;
    final String error;

    FriendInviteFailureNotifier(FriendInviteCallBack inviteCallBack, String error) {
        this.inviteCallBack = inviteCallBack;
        this.error = error;
    }

    @Override
    public void run() {
        inviteCallBack.callback.onFailed(error);
    }
}

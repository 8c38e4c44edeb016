/*
 * Main-thread Runnable that passes a friend-rank failure reason to the adapter's callback.
 */
package com.alnevio.single.extendlib.correspondence;

class FriendRankFailureNotifier implements Runnable {

    final FriendRankCallbackAdapter owner;
    final String message;

    @Override
    public void run() {
        owner.callback.onFailed(message);
    }

    FriendRankFailureNotifier(FriendRankCallbackAdapter adapter, String message) {
        owner = adapter;
        this.message = message;
    }
}

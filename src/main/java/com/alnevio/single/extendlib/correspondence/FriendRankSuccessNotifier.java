/*
 * Main-thread Runnable that hands the friend rank value to the adapter's callback.
 */
package com.alnevio.single.extendlib.correspondence;

class FriendRankSuccessNotifier implements Runnable {

    final FriendRankCallbackAdapter owner;
    final long rank;

    public void run() {
        this.owner.callback.onSuccessed(this.rank);
    }

    FriendRankSuccessNotifier(FriendRankCallbackAdapter adapter, long rank) {
        owner = adapter;
        this.rank = rank;
    }
}

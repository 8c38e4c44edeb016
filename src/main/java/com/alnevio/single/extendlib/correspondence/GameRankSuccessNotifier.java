/*
 * Main-thread Runnable that delivers the game rank value to the adapter's callback.
 */
package com.alnevio.single.extendlib.correspondence;

class GameRankSuccessNotifier implements Runnable {

    final GameRankCallbackAdapter owner;
    final long rank;

    public void run() {
        this.owner.callback.onSuccessed(this.rank);
    }

    GameRankSuccessNotifier(GameRankCallbackAdapter adapter, long rank) {
        owner = adapter;
        this.rank = rank;
    }
}

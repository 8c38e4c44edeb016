/*
 * Main-thread Runnable that passes a game-rank failure reason to the adapter's callback.
 */
package com.alnevio.single.extendlib.correspondence;

class GameRankFailureNotifier implements Runnable {

    final GameRankCallbackAdapter owner;
    final String message;

    @Override
    public void run() {
        owner.callback.onFailed(message);
    }

    GameRankFailureNotifier(GameRankCallbackAdapter adapter, String message) {
        owner = adapter;
        this.message = message;
    }
}

/*
 * Passes one user id to every registered RankListener through onRank when run.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.listener.RankListener;

import java.util.Iterator;

/**
 * Delivers the invited user's id to every RankListener held in manager.rankListeners through
 * onRank.
 */
class RankListenersNotifier implements Runnable {
    final ConnectManager manager;
    /**
     * Held as a long and handed unchanged to every listener.
     */
    final long userId;

    RankListenersNotifier(ConnectManager manager, long userId) {
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Locking on the list blocks other threads that synchronize on it from changing the
        // listeners mid-loop; the lock is held through each onRank call.
        synchronized (manager.rankListeners) {
            Iterator<RankListener> rankListenersIterator = manager.rankListeners.iterator();
            while (rankListenersIterator.hasNext()) {
                rankListenersIterator.next().onRank(userId);
            }
        }
    }
}

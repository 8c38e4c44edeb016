package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.listener.RankListener;

import java.util.Iterator;

/**
 * Delivers value to every RankListener held in manager.rankListeners through onRank.
 */
class RankListenersNotifier implements Runnable {
    final ConnectManager manager;
    final long value;

    RankListenersNotifier(ConnectManager manager, long value) {
        this.manager = manager;
        this.value = value;
    }

    @Override
    public void run() {
        // Holding the list's lock for the whole pass stops other code that locks it from changing
        // it mid-iteration.
        synchronized (manager.rankListeners) {
            Iterator<RankListener> rankListenersIterator = manager.rankListeners.iterator();
            while (rankListenersIterator.hasNext()) {
                rankListenersIterator.next().onRank(value);
            }
        }
    }
}

/*
 * Calls onDisconnected on every registered ConnectListener when run.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.listener.ConnectListener;

import java.util.Iterator;

class StatusListenersNotifier implements Runnable {
    final ConnectManager manager;

    StatusListenersNotifier(ConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Holds the list's lock through every call, so other threads that synchronize on it cannot
        // change the list mid-loop.
        synchronized (manager.connectListeners) {
            Iterator<ConnectListener> connectListenersIterator = manager.connectListeners.iterator();
            while (connectListenersIterator.hasNext()) {
                connectListenersIterator.next().onDisconnected();
            }
        }
    }
}

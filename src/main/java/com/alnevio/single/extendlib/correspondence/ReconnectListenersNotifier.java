/*
 * Tells every registered ReconnectListener that a reconnect happened when run.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.listener.ReconnectListener;

import java.util.Iterator;

/**
 * Calls onReconnect on each ReconnectListener in manager.reconnectListeners, without
 * synchronizing on the list.
 */
class ReconnectListenersNotifier implements Runnable {
    final ConnectManager manager;

    ReconnectListenersNotifier(ConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ReconnectListener listener;
        // The update clause calls onReconnect after each body has fetched the next listener, so
        // each one is notified right after it is read; an empty list makes run do nothing.
        for (Iterator iterator = manager.reconnectListeners.iterator(); iterator.hasNext(); listener.onReconnect()) {
            listener = (ReconnectListener) iterator.next();
        }

    }
}

/*
 * Broadcasts one connectivity state to the network listeners; the flag is fixed at construction,
 * so each instance reports a single state.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.listener.NetworkListener;

import java.util.Iterator;

/**
 * Calls either onConnected or onUnavailable, chosen by connected, on every NetworkListener in
 * manager.networkListeners.
 */
class ConnectionStateNotifier implements Runnable {
    final ConnectManager manager;
    final boolean connected;

    ConnectionStateNotifier(ConnectManager manager, boolean connected) {
        this.manager = manager;
        this.connected = connected;
    }

    @Override
    public void run() {
        // Locking on the list itself stops other threads that synchronize on it from adding or
        // removing listeners while the loop runs; the lock stays held through every listener call.
        synchronized (manager.networkListeners) {
            Iterator<NetworkListener> networkListenersIterator = manager.networkListeners.iterator();
            while (networkListenersIterator.hasNext()) {
                NetworkListener l = networkListenersIterator.next();
                if (true == connected) {
                    l.onConnected();
                } else {
                    l.onUnavailable();
                }
            }
        }
    }
}

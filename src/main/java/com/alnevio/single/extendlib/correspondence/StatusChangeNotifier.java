/*
 * Passes one fixed flag to every registered ConnectListener through onConnectChanged when run.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.listener.ConnectListener;

import java.util.Iterator;

class StatusChangeNotifier implements Runnable {
    final ConnectManager manager;
    final boolean flag;

    StatusChangeNotifier(ConnectManager manager, boolean flag) {
        this.manager = manager;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Locking on the list blocks other threads that synchronize on it from changing the
        // listeners while the loop runs.
        synchronized (manager.connectListeners) {
            Iterator<ConnectListener> connectListenersIterator = manager.connectListeners.iterator();
            while (connectListenersIterator.hasNext()) {
                connectListenersIterator.next().onConnectChanged(flag);
            }
        }
    }
}

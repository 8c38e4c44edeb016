/*
 * Holds a ConnectManager and, when run, walks its closeListeners list as it stands at that moment,
 * invoking onClose on each entry.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.listener.CloseListener;

import java.util.Iterator;

/**
 * Calls onClose on every CloseListener in manager.closeListeners, without synchronizing on
 * the list.
 */
class CloseListenersNotifier implements Runnable {
    final ConnectManager manager;

    CloseListenersNotifier(ConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        CloseListener listener;
        // The update clause calls onClose after the body fetches a listener, so listeners are
        // called once each in iteration order, and an empty list calls none.
        for (Iterator iterator = manager.closeListeners.iterator(); iterator.hasNext(); listener.onClose()) {
            listener = (CloseListener) iterator.next();
        }

    }
}

package com.alnevio.single.extendlib.correspondence;

import com.alnevio.single.domain.Message;
import com.alnevio.single.listener.MessageListener;

import java.util.Iterator;

/**
 * Delivers log to every MessageListener held in manager.messageListeners, without synchronizing on
 * the list.
 */
class MessageListenersNotifier implements Runnable {
    final ConnectManager manager;
    final Message log;

    MessageListenersNotifier(ConnectManager manager, Message log) {
        this.manager = manager;
        this.log = log;
    }

    @Override
    public void run() {
        MessageListener listener;
        // Each listener receives the message first, then the sync notification
        for (Iterator iterator = manager.messageListeners.iterator(); iterator.hasNext(); listener.onMessageSync()) {
            listener = (MessageListener) iterator.next();
            listener.onMessage(log);
        }

    }
}

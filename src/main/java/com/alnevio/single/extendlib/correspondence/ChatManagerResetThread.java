/*
 * Calls reset() on the given chat manager on a separate thread once start() is called, so the
 * caller does not wait for it.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.correspondence.ChatManager;

class ChatManagerResetThread extends Thread {
    final ConnectManager manager;
    final ChatManager chatManager;

    ChatManagerResetThread(ConnectManager manager, ChatManager chatManager) {
        this.manager = manager;
        this.chatManager = chatManager;
    }

    @Override
    public void run() {
        // A null chat manager makes run do nothing.
        if (null != chatManager)
            chatManager.reset();
    }
}

/*
 * Thread that calls reset on a discarded ChatManager away from the caller's thread; a null
 * manager, as before the first one exists, is skipped.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.correspondence.ChatManager;

class ResetChatThread extends Thread {

    final ChatManager chat;
    final ConnectManager manager;

    public void run() {
        if (this.chat != null)
            this.chat.reset();
    }

    ResetChatThread(ConnectManager manager, ChatManager chatManager) {
        this.manager = manager;
        this.chat = chatManager;
    }
}

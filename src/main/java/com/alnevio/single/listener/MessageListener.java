package com.alnevio.single.listener;

import com.alnevio.single.domain.Message2;

/**
 * Receives single messages and a signal that message sync finished.
 */
public interface MessageListener {

    void onMessage(Message2 msg);
    void onMessageSync();

}

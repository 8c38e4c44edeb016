/*
 * Callback that receives each Message, plus a no-argument sync notification.
 */
package com.alnevio.single.listener;

import com.alnevio.single.domain.Message;

public interface MessageListener {

    void onMessage(Message msg);
    void onMessageSync();

}

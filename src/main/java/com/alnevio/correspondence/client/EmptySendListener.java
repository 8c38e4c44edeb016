/*
 * Accepts a send result and discards it: both outcomes are ignored, and the stored receiver is not
 * read.
 */
package com.alnevio.correspondence.client;

import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;

/**
 *  空实现的发送结果监听
 *
 */
class EmptySendListener implements OnSendMsgResultListener {

    EmptySendListener(MessageReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed(String error) {
    }

    @Override
    public void onSuccessed(long time) {
    }
    final MessageReceiver owner;
}

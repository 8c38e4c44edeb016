/*
 * Reports a failed rank request by passing the exception's message to callback.onFailed when run.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.interfaces.OnGetRankCallBack;

class RankFailureNotifier implements Runnable {
    final ConnectManager manager;
    final OnGetRankCallBack callback;
    final Exception exception;

    RankFailureNotifier(ConnectManager manager, OnGetRankCallBack callback, Exception exception) {
        this.manager = manager;
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        // getMessage() returns null for an exception made without a message, and that null is
        // passed on as is.
        callback.onFailed(exception.getMessage());
    }
}

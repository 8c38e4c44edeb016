/*
 * Runnable posted to the main thread that passes a failed friend-rank request's exception message,
 * which may be null, to the caller's callback.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.interfaces.OnGetRankCallBack;

class ExceptionNotifier implements Runnable {

    final ConnectManager manager;
    final Exception exception;
    final OnGetRankCallBack callback;

    @Override
    public void run() {
        callback.onFailed(exception.getMessage());
    }

    ExceptionNotifier(ConnectManager manager, OnGetRankCallBack callback, Exception exception) {
        this.manager = manager;
        this.callback = callback;
        this.exception = exception;
    }
}

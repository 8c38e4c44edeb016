/*
 * Hands a score submission's error string to the callback given to SoloScoreSubmitThread;
 * SoloScoreCallBack posts it to mainHandler, so onFailed runs on that handler's thread.
 */
package com.alnevio.single.extendlib.correspondence;

class CallBackFailureNotifier implements Runnable {
    final SoloScoreCallBack dispatcher;
    final String error;

    CallBackFailureNotifier(SoloScoreCallBack dispatcher, String error) {
        this.dispatcher = dispatcher;
        this.error = error;
    }

    @Override
    public void run() {
        dispatcher.submitThread.callback.onFailed(error);
    }
}

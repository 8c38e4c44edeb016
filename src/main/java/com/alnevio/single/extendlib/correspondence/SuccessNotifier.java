/*
 * Runs the submitter's onSuccessed; SoloScoreCallBack posts it to mainHandler, so the call happens
 * on that handler's thread.
 */
package com.alnevio.single.extendlib.correspondence;

class SuccessNotifier implements Runnable {
    final SoloScoreCallBack dispatcher;

    SuccessNotifier(SoloScoreCallBack dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.submitThread.callback.onSuccessed();
    }
}

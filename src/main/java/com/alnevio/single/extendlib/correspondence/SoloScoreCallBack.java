/*
 * Carries a score update's result back to the submitter. Each outcome is posted to mainHandler as
 * a notifier Runnable, so the submitter's callback runs on that handler's thread rather than the
 * thread that reported the result.
 */
package com.alnevio.single.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.CallBack;

class SoloScoreCallBack implements CallBack {
    final SoloScoreSubmitThread submitThread;

    SoloScoreCallBack(SoloScoreSubmitThread submitThread) {
        this.submitThread = submitThread;
    }

    @Override
    public void onFailed(String s) {
        submitThread.manager.mainHandler.post(new CallBackFailureNotifier(this, s));
    }

    @Override
    public void onSuccessed() {
        submitThread.manager.mainHandler.post(new SuccessNotifier(this));
    }
}

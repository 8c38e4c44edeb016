/*
 * Runs when no reply has cancelled the timer in time. It first disconnects the client if that was
 * requested, then reports a timeout text to the callback and runs the extra timeout call.
 */
package com.alnevio.correspondence;

import com.alnevio.correspondence.utils.Logger;
import com.alnevio.correspondence.utils.Utils;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

    TimeoutTask(TimeoutSendListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        try {
            if (owner.disconnectOnTimeout
                    && owner.manager.client != null) {
                owner.manager.client.disConnect();
            }
            // sendCall must be non-null; the text has no separator, e.g. "login" gives
            // "logintimeout".
            String msg = owner.sendCall.getMethodName() + "timeout";
            Logger.log(msg);
            // The callback runs before timeoutCall, so an exception in the callback is logged and
            // timeoutCall is skipped.
            if (owner.callback != null) {
                owner.callback.getArgs()[0] = msg;
                Utils.invokeMethod(owner.callback);
            }
            // 如果有回调
            if (owner.timeoutCall != null) {
                Utils.invokeMethod(owner.timeoutCall);
            }
        } catch (Exception e) {
            Logger.log("doAction err:" + e.getMessage());
        }
    }
    final TimeoutSendListener owner;
}

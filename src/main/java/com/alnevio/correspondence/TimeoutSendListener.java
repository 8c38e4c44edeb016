/*
 * Starts a response timeout only after a request has been written. A failed send cancels the timer
 * and passes the reason to the callback. A successful send schedules one TimeoutTask, which later
 * reads this object's fields.
 */
package com.alnevio.correspondence;

import com.alnevio.correspondence.call.MethodCall;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.utils.Logger;
import com.alnevio.correspondence.utils.Utils;

import java.util.Timer;

/**
 * 发送结果监听，发送成功后启动超时计时
 *
 */
class TimeoutSendListener implements OnSendMsgResultListener {

    TimeoutSendListener(ChatManager manager, MethodCall callback,
            Timer timer, boolean disconnectOnTimeout, MethodCall sendCall, MethodCall timeoutCall, int timeoutMillis) {
        this.manager = manager;
        this.callback = callback;
        this.timer = timer;
        this.disconnectOnTimeout = disconnectOnTimeout;
        this.sendCall = sendCall;
        this.timeoutCall = timeoutCall;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void onFailed(String reason) {
        // delete the timer
        timer.cancel();
        // After cancel the timer takes no new tasks; purge drops the cancelled ones from its
        // queue.
        timer.purge();
        if (callback != null) {
            try {
                // The reason replaces the first prepared argument; a callback built with no
                // arguments throws here, and that is only logged.
                callback.getArgs()[0] = reason;
                Utils.invokeMethod(callback);
            } catch (Exception e) {
                Logger.log("doAction err:" + e.getMessage());
            }
        }
    }

    @Override
    public void onSuccessed(long seq) {
        // add timeout task
        if (callback != null) {
            try {
                // The task runs once after timeoutMillis on the timer's own thread; without a
                // callback nothing is scheduled.
                timer.schedule(new TimeoutTask(this), timeoutMillis);
            } catch (IllegalStateException e) {
                // the reply came first and cancelled the timer
            }
        }
    }
    final ChatManager manager;
    final boolean disconnectOnTimeout;
    final MethodCall sendCall;
    final MethodCall timeoutCall;
    final MethodCall callback;
    final int timeoutMillis;
    final Timer timer;
}

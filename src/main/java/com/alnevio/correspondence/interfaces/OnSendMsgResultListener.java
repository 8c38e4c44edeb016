/*
 * Reports a sent message's outcome: a time on success, an error text otherwise.
 */
package com.alnevio.correspondence.interfaces;

public interface OnSendMsgResultListener {
    void onFailed(String error);

    void onSuccessed(long time);
}

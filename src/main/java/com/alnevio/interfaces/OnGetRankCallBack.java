/*
 * Callback interface that reports a rank value on success or a failure message.
 */
package com.alnevio.interfaces;

public interface OnGetRankCallBack {

    void onSuccessed(long rank);
    void onFailed(String message);

}

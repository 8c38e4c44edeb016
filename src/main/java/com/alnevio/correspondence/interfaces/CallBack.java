/*
 * Reports an operation's outcome: success without data, or failure with an error text.
 */
package com.alnevio.correspondence.interfaces;

public interface CallBack {
    void onSuccessed();

    void onFailed(String error);
}

/*
 * Reports the login outcome; a failure carries an error text and a retry flag.
 */
package com.alnevio.correspondence.interfaces;

public interface OnLoginListener {
    void onLoginFailed(String error, boolean needRetry);

    void onLoginSuccessed();
}

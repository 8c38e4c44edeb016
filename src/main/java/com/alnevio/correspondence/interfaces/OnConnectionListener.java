/*
 * Receives the outcome of a connection attempt, with an error text on failure.
 */
package com.alnevio.correspondence.interfaces;

public interface OnConnectionListener {
    void onConnectFailed(String error);

    void onConnectSuccessed();
}

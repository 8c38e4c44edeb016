/*
 * Receives a disconnect event together with one boolean flag named needReLogin.
 */
package com.alnevio.correspondence.interfaces;

public interface OnDisConnectionListener {
    void onDisconnect(boolean needReLogin);
}

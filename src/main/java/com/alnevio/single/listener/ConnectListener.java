/*
 * Callback for a disconnect event and for connection changes reported as a flag.
 */
package com.alnevio.single.listener;

public interface ConnectListener {

    void onDisconnected();

    void onConnectChanged(boolean connected);
}

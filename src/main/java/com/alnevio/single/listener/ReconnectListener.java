/*
 * Callback with a single no-argument onReconnect notification.
 */
package com.alnevio.single.listener;

public interface ReconnectListener {

    void onReconnect();
}

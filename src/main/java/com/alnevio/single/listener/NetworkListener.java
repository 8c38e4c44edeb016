/*
 * Callback pair for the network becoming unavailable or connected.
 */
package com.alnevio.single.listener;

public interface NetworkListener {

    void onUnavailable();

    void onConnected();
}

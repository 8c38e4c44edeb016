/*
 * Callback with a single no-argument onClose notification.
 */
package com.alnevio.single.listener;

public interface CloseListener {

    void onClose();
}

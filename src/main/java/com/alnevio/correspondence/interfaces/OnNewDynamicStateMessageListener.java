/*
 * Notified of a new dynamic-state message, receiving only its time.
 */
package com.alnevio.correspondence.interfaces;

public interface OnNewDynamicStateMessageListener {
    void noticeNewDynamicStateMessage(long time);
}

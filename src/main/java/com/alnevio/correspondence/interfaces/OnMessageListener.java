/*
 * Delivers a text message with its id, group id, sender and time.
 */
package com.alnevio.correspondence.interfaces;

public interface OnMessageListener {
    void processMessage(long id, long grpId, long fromId, String text, long time);
}

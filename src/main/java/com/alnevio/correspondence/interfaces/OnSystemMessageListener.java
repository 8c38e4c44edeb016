/*
 * Notified of a system message, receiving only its time.
 */
package com.alnevio.correspondence.interfaces;

public interface OnSystemMessageListener {
    void noticeSysMessage(long time);
}

/*
 * Follows a file message in three steps: arrival with its type and send time, percent progress,
 * then the local path and URL.
 */
package com.alnevio.correspondence.interfaces;

import ZXIN.STMTYPE;

public interface OnFileMessageListener {
    void processMessage(long id, long grpId, long fromId, STMTYPE type, long sendTime);

    void processMessageProgress(long id, long grpId, long fromId, int percent);

    void processMessageFinished(long id, long grpId, long fromId, String path, String fileUrl);
}

/*
 * Told of a group move event, carrying only the group id.
 */
package com.alnevio.correspondence.interfaces;

public interface OnGroupMoveMessageListener {
    void onGroupMove(long groupId);
}

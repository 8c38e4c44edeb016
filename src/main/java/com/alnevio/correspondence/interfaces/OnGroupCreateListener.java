/*
 * Reports a group creation: the new group id, or an error text.
 */
package com.alnevio.correspondence.interfaces;

public interface OnGroupCreateListener {
    void onCreateSuccessed(long groupId);

    void onCreateFailed(String error);
}

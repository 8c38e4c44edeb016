/*
 * Receives group changes: a generic update, a member leaving, or members joining with their ids.
 */
package com.alnevio.correspondence.interfaces;

import ZXIN.GroupMsg;

public interface OnGroupUpdateMessageListener {
    void onGroupUpdate(long groupId);

    void onUserExitGroupUpdate(long id, long time, GroupMsg msg);

    void onUserAddGroupUpdate(long id, long time, long[] members, GroupMsg msg);
}

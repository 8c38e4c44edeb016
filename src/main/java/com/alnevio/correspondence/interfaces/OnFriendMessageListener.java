/*
 * Receives friend-relation messages: an invite, its acceptance or its refusal, each with an id, a
 * time and a RelationInfoMsg.
 */
package com.alnevio.correspondence.interfaces;

import ZXIN.RelationInfoMsg;

public interface OnFriendMessageListener {
    void addFriendInviteMsg(long id, long time, RelationInfoMsg msg);

    void addFriendMsgAccepted(long id, long time, RelationInfoMsg msg);

    void addFriendMsgRefused(long id, long time, RelationInfoMsg msg);
}

/*
 * Lists the command codes carried in Package.command and RelationListOpHead.command. Each constant
 * goes on the wire as its ordinal, checked against the highest ordinal.
 */
package ZXIN;

public enum CMD {
    CMDCSLogin, CMDSCLogin, CMDCSSendMsg, CMDSCSendMsg, CMDSCPushMsg, CMDCSAckMsg, CMDCSGroupOp, CMDSCGroupOp, CMDCSFriendListOp, CMDSCFriendListOp, CMDCSGameDataOp, CMDSCGameDataOp, CMDSCKeyError, CMDSCReLogin, CMDSCSysError, CMDCSInviteFriend, CMDSCInviteFriend, CMDCSDoAddFriend, CMDSCDoAddFriend, CMDCSRefuseFriend, CMDSCRefuseFriend, CMDCSAdd2BlackList, CMDSCAdd2BlackList, CMDCSDelFriend, CMDSCDelFriend, CMDCSDelFromBlackList, CMDSCDelFromBlackList, CMDCSQueryRelationList, CMDSCQueryRelationList;

    public void ice_write(Ice.OutputStream os) {
        os.writeEnum(ordinal(), values().length - 1);
    }

    public static CMD ice_read(Ice.InputStream is) {
        // The decoded number indexes values() directly, so inserting or reordering constants
        // shifts every later code on the wire.
        return values()[is.readEnum(values().length - 1)];
    }
}

/*
 * Tags a RelationInfoMsg as invite, accept or refuse. A null type is encoded as FriendMsgInvite,
 * ordinal 0.
 */
package ZXIN;

public enum FRIENDMSGTYPE {
    FriendMsgInvite, FriendMsgAccepted, FriendMsgRefused;

    public void ice_write(Ice.OutputStream os) {
        os.writeEnum(ordinal(), values().length - 1);
    }

    public static FRIENDMSGTYPE ice_read(Ice.InputStream is) {
        return values()[is.readEnum(values().length - 1)];
    }
}

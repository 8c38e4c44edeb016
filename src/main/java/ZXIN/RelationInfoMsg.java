/*
 * Carries one friend-relation request: its FRIENDMSGTYPE, sender and target ids as longs, a string
 * and an int flags value, encoded in that order.
 */
package ZXIN;

public class RelationInfoMsg {
    public FRIENDMSGTYPE type;
    public long fromId;
    public long toId;
    public String strGameId;
    public int flags;

    public RelationInfoMsg() {
    }

    public RelationInfoMsg(FRIENDMSGTYPE type, long fromId, long toId, String strGameId, int flags) {
        this.type = type;
        this.fromId = fromId;
        this.toId = toId;
        this.strGameId = strGameId;
        this.flags = flags;
    }

    public void ice_write(Ice.OutputStream os) {
        (type == null ? FRIENDMSGTYPE.values()[0] : type).ice_write(os);
        os.writeLong(fromId);
        os.writeLong(toId);
        os.writeString(strGameId);
        os.writeInt(flags);
    }

    public void ice_read(Ice.InputStream is) {
        type = FRIENDMSGTYPE.ice_read(is);
        fromId = is.readLong();
        toId = is.readLong();
        strGameId = is.readString();
        flags = is.readInt();
    }
}

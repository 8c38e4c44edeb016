/*
 * Notifies a group change: its type, the group id and name, the long id it comes from and the long
 * ids it targets. A null type is encoded as GROUPMSGINVITE.
 */
package ZXIN;

public class GroupMsg {
    public GROUPMSGTYPE type;
    public long grpId;
    public String grpName;
    public long fromId;
    public long[] toIds;

    public GroupMsg() {
    }

    public GroupMsg(GROUPMSGTYPE type, long grpId, String grpName, long fromId, long[] toIds) {
        this.type = type;
        this.grpId = grpId;
        this.grpName = grpName;
        this.fromId = fromId;
        this.toIds = toIds;
    }

    public void ice_write(Ice.OutputStream os) {
        (type == null ? GROUPMSGTYPE.values()[0] : type).ice_write(os);
        os.writeLong(grpId);
        os.writeString(grpName);
        os.writeLong(fromId);
        // Targets go as a flat long sequence after fromId. Read order must match.
        os.writeLongSeq(toIds);
    }

    public void ice_read(Ice.InputStream is) {
        type = GROUPMSGTYPE.ice_read(is);
        grpId = is.readLong();
        grpName = is.readString();
        fromId = is.readLong();
        toIds = is.readLongSeq();
    }
}

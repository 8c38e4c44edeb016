/*
 * Describes one group: a long id, an int type, a name, an icon string and the members as a long
 * sequence, encoded in that order. SCGroupQuery sends a list of these, and SCGroupQuerySingle
 * sends one.
 */
package ZXIN;

public class GroupInfo {
    public long grpId;
    public int grpType;
    public String grpName;
    public String grpIcon;
    public long[] members;

    public GroupInfo() {
    }

    public GroupInfo(long grpId, int grpType, String grpName, String grpIcon, long[] members) {
        this.grpId = grpId;
        this.grpType = grpType;
        this.grpName = grpName;
        this.grpIcon = grpIcon;
        this.members = members;
    }

    public void ice_write(Ice.OutputStream os) {
        os.writeLong(grpId);
        os.writeInt(grpType);
        os.writeString(grpName);
        os.writeString(grpIcon);
        // The member sequence is written last, so the reader must take it last as well.
        os.writeLongSeq(members);
    }

    public void ice_read(Ice.InputStream is) {
        grpId = is.readLong();
        grpType = is.readInt();
        grpName = is.readString();
        grpIcon = is.readString();
        members = is.readLongSeq();
    }
}

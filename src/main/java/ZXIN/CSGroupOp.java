/*
 * Holds the arguments of one group operation, encoded as grpId, grpType, str, ids and img in that
 * order. AckSender fills only what each GRPCMD needs and leaves the rest 0 or null.
 */
package ZXIN;

public class CSGroupOp {
    public long grpId;
    public int grpType;
    /**
     * Its content depends on the command: the icon when creating, the new name when renaming, a
     * user id string when querying all groups.
     */
    public String str;
    public long[] ids;
    public byte[] img;

    public CSGroupOp() {
    }

    public CSGroupOp(long grpId, int grpType, String str, long[] ids, byte[] img) {
        this.grpId = grpId;
        this.grpType = grpType;
        this.str = str;
        this.ids = ids;
        this.img = img;
    }

    public void ice_write(Ice.OutputStream os) {
        os.writeLong(grpId);
        os.writeInt(grpType);
        os.writeString(str);
        os.writeLongSeq(ids);
        os.writeByteSeq(img);
    }

    public void ice_read(Ice.InputStream is) {
        grpId = is.readLong();
        grpType = is.readInt();
        str = is.readString();
        ids = is.readLongSeq();
        img = is.readByteSeq();
    }
}

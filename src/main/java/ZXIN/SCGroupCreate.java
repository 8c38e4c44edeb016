/*
 * Replies to group creation with one long group id, the only field on the wire.
 */
package ZXIN;

public class SCGroupCreate {
    public long grpId;

    public SCGroupCreate() {
    }

    public SCGroupCreate(long grpId) {
        this.grpId = grpId;
    }

    public void ice_write(Ice.OutputStream os) {
        os.writeLong(grpId);
    }

    public void ice_read(Ice.InputStream is) {
        grpId = is.readLong();
    }
}

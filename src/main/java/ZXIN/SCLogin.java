/*
 * Replies to login with one long uuid, written and read as a single 8-byte long.
 */
package ZXIN;

public class SCLogin {
    public long uuid;

    public SCLogin() {
    }

    public SCLogin(long uuid) {
        this.uuid = uuid;
    }

    public void ice_write(Ice.OutputStream os) {
        os.writeLong(uuid);
    }

    public void ice_read(Ice.InputStream is) {
        uuid = is.readLong();
    }
}

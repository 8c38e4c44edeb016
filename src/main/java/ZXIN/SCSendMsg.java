/*
 * Replies to a sent message with one long msgId.
 */
package ZXIN;

public class SCSendMsg {
    public long msgId;

    public SCSendMsg() {
    }

    public SCSendMsg(long msgId) {
        this.msgId = msgId;
    }

    public void ice_write(Ice.OutputStream os) {
        os.writeLong(msgId);
    }

    public void ice_read(Ice.InputStream is) {
        msgId = is.readLong();
    }
}

/*
 * Carries a pushed message: its MsgInfo followed by the payload bytes. A null info is written as a
 * default MsgInfo.
 */
package ZXIN;

public class SCPushMsg {
    public MsgInfo info;
    public byte[] data;

    public SCPushMsg() {
    }

    public SCPushMsg(MsgInfo info, byte[] data) {
        this.info = info;
        this.data = data;
    }

    public void ice_write(Ice.OutputStream os) {
        (info == null ? new MsgInfo() : info).ice_write(os);
        os.writeByteSeq(data);
    }

    public void ice_read(Ice.InputStream is) {
        info = new MsgInfo();
        info.ice_read(is);
        data = is.readByteSeq();
    }
}

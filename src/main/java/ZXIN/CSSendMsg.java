/*
 * Carries an outgoing message: its MsgInfo followed by raw payload bytes. AckSender puts UTF-8
 * text here for text messages and null data for files.
 */
package ZXIN;

public class CSSendMsg {
    public MsgInfo info;
    public byte[] data;

    public CSSendMsg() {
    }

    public CSSendMsg(MsgInfo info, byte[] data) {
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

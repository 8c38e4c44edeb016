/*
 * Outermost frame: an int encoding type, the CMD, and the head and body as raw byte sequences.
 * AckSender sends encodeType 0, AppConstants.loginHeader as head and the encoded request as body,
 * and the CMD tells the reader how to decode that body.
 */
package ZXIN;

public class Package {
    public int encodeType;
    public CMD command;
    public byte[] head;
    public byte[] body;

    public Package() {
    }

    public Package(int encodeType, CMD command, byte[] head, byte[] body) {
        this.encodeType = encodeType;
        this.command = command;
        this.head = head;
        this.body = body;
    }

    public void ice_write(Ice.OutputStream os) {
        os.writeInt(encodeType);
        (command == null ? CMD.values()[0] : command).ice_write(os);
        os.writeByteSeq(head);
        os.writeByteSeq(body);
    }

    public void ice_read(Ice.InputStream is) {
        encodeType = is.readInt();
        command = CMD.ice_read(is);
        head = is.readByteSeq();
        body = is.readByteSeq();
    }
}

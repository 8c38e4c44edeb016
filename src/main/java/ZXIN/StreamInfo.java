/*
 * Describes a stream item: its STMTYPE, two short values packSeq and packNum, an int length and a
 * file URL, encoded in that order. A null type goes out as STREAMPIC.
 */
package ZXIN;

public class StreamInfo {
    public STMTYPE type;
    public short packSeq;
    public short packNum;
    public int length;
    public String fileUrl;

    public StreamInfo() {
    }

    public StreamInfo(STMTYPE type, short packSeq, short packNum, int length, String fileUrl) {
        this.type = type;
        this.packSeq = packSeq;
        this.packNum = packNum;
        this.length = length;
        this.fileUrl = fileUrl;
    }

    public void ice_write(Ice.OutputStream os) {
        (type == null ? STMTYPE.values()[0] : type).ice_write(os);
        // packSeq and packNum are 16-bit, so each is limited to -32768..32767. A larger int cast
        // into them wraps.
        os.writeShort(packSeq);
        os.writeShort(packNum);
        os.writeInt(length);
        os.writeString(fileUrl);
    }

    public void ice_read(Ice.InputStream is) {
        type = STMTYPE.ice_read(is);
        packSeq = is.readShort();
        packNum = is.readShort();
        length = is.readInt();
        fileUrl = is.readString();
    }
}

/*
 * Pairs a StreamInfo with raw data bytes. A null info is written as a default StreamInfo and
 * always read back as a new one.
 */
package ZXIN;

public class StreamData {
    public StreamInfo info;
    public byte[] data;

    public StreamData() {
    }

    public StreamData(StreamInfo info, byte[] data) {
        this.info = info;
        this.data = data;
    }

    public void ice_write(Ice.OutputStream os) {
        (info == null ? new StreamInfo() : info).ice_write(os);
        os.writeByteSeq(data);
    }

    public void ice_read(Ice.InputStream is) {
        info = new StreamInfo();
        info.ice_read(is);
        data = is.readByteSeq();
    }
}

/*
 * Carries a return code, a return string and a long current time, encoded int, string, long.
 * Nothing is nested, so every field is written directly.
 */
package ZXIN;

public class Header {
    public int retCode;
    public String retStr;
    public long currTime;

    public Header() {
    }

    public Header(int retCode, String retStr, long currTime) {
        this.retCode = retCode;
        this.retStr = retStr;
        this.currTime = currTime;
    }

    public void ice_write(Ice.OutputStream os) {
        os.writeInt(retCode);
        os.writeString(retStr);
        os.writeLong(currTime);
    }

    public void ice_read(Ice.InputStream is) {
        retCode = is.readInt();
        retStr = is.readString();
        currTime = is.readLong();
    }
}

/*
 * Kinds of stream payload in StreamInfo. The ordinal is the wire value, and a null type goes out
 * as STREAMPIC.
 */
package ZXIN;

public enum STMTYPE {
    STREAMPIC, STREAMPTT, STREAMZIPH;

    public void ice_write(Ice.OutputStream os) {
        os.writeEnum(ordinal(), values().length - 1);
    }

    public static STMTYPE ice_read(Ice.InputStream is) {
        return values()[is.readEnum(values().length - 1)];
    }
}

/*
 * Tags an IdInfo's id kind. IDNA, ordinal 0, is what a null IdInfo.type is sent as.
 */
package ZXIN;

public enum IDTYPE {
    IDNA, IDSOLO;

    public void ice_write(Ice.OutputStream os) {
        os.writeEnum(ordinal(), values().length - 1);
    }

    public static IDTYPE ice_read(Ice.InputStream is) {
        return values()[is.readEnum(values().length - 1)];
    }
}

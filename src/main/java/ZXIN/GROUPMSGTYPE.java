/*
 * Tags a GroupMsg with the kind of group change. The ordinal is the wire value, and a null type
 * goes out as GROUPMSGINVITE.
 */
package ZXIN;

public enum GROUPMSGTYPE {
    GROUPMSGINVITE, GROUPMSGEXIT, GROUPMSGJOIN, GROUPMSGRENAME, GROUPMSGCHGIMG, GROUPREMOVE, GROUPUPDATE;

    public void ice_write(Ice.OutputStream os) {
        os.writeEnum(ordinal(), values().length - 1);
    }

    public static GROUPMSGTYPE ice_read(Ice.InputStream is) {
        return values()[is.readEnum(values().length - 1)];
    }
}

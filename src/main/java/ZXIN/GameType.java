package ZXIN;

/**
 * SOLO is the only constant, so ordinal 0 is the sole valid wire value and the fallback for null.
 */
public enum GameType {
    SOLO;

    public void ice_write(Ice.OutputStream os) {
        os.writeEnum(ordinal(), values().length - 1);
    }

    public static GameType ice_read(Ice.InputStream is) {
        return values()[is.readEnum(values().length - 1)];
    }
}

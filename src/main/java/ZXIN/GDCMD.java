/*
 * Names the game-data operations in GameDataOpHead. AckSender sends the four CS constants, and the
 * ordinal is the wire value.
 */
package ZXIN;

public enum GDCMD {
    GDCSUPDATEGAMEDATA, GDSCUPDATEGAMEDATA, GDCSGETFRDRANKLIST, GDSCGETFRDRANKLIST, GDCSGETGAMERANKLIST, GDSCGETGAMERANKLIST, GDCSRCMDFRD, GDSCRCMDFRD;

    public void ice_write(Ice.OutputStream os) {
        os.writeEnum(ordinal(), values().length - 1);
    }

    public static GDCMD ice_read(Ice.InputStream is) {
        return values()[is.readEnum(values().length - 1)];
    }
}

/*
 * Heads a game-data frame with the operation, a return code and string, and the game id it
 * concerns.
 */
package ZXIN;

public class GameDataOpHead {
    public GDCMD gameCmd;
    public int retCode;
    public String retString;
    public String gameId;

    public GameDataOpHead() {
    }

    public GameDataOpHead(GDCMD gameCmd, int retCode, String retString, String gameId) {
        this.gameCmd = gameCmd;
        this.retCode = retCode;
        this.retString = retString;
        this.gameId = gameId;
    }

    /**
     * A null gameCmd is encoded as GDCSUPDATEGAMEDATA, the first constant, so an unset head reads
     * back as that command. AckSender sends retCode 0 and an empty retString.
     */
    public void ice_write(Ice.OutputStream os) {
        (gameCmd == null ? GDCMD.values()[0] : gameCmd).ice_write(os);
        os.writeInt(retCode);
        os.writeString(retString);
        os.writeString(gameId);
    }

    public void ice_read(Ice.InputStream is) {
        gameCmd = GDCMD.ice_read(is);
        retCode = is.readInt();
        retString = is.readString();
        gameId = is.readString();
    }
}

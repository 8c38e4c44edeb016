/*
 * Heads a relation-list frame with a CMD, a return code and a return string. A null command is
 * encoded as CMDCSLogin, the first CMD constant, and AckSender sends retCode 0 with an empty
 * string.
 */
package ZXIN;

public class RelationListOpHead {
    public CMD command;
    public int retCode;
    public String retStr;

    public RelationListOpHead() {
    }

    public RelationListOpHead(CMD command, int retCode, String retStr) {
        this.command = command;
        this.retCode = retCode;
        this.retStr = retStr;
    }

    public void ice_write(Ice.OutputStream os) {
        (command == null ? CMD.values()[0] : command).ice_write(os);
        os.writeInt(retCode);
        os.writeString(retStr);
    }

    public void ice_read(Ice.InputStream is) {
        command = CMD.ice_read(is);
        retCode = is.readInt();
        retStr = is.readString();
    }
}

/*
 * Kinds of message in MsgInfo. AckSender sends MSGSTRING for text and MSGSTREAM for files, and a
 * null type goes out as MSGSTRING.
 */
package ZXIN;

public enum MSGTYPE {
    MSGSTRING, MSGSTREAM, MSGGRPNTF, MSGSYSNTF, MSGDNMCNTF, MSGNETFRIENDNTF;

    public void ice_write(Ice.OutputStream os) {
        os.writeEnum(ordinal(), values().length - 1);
    }

    public static MSGTYPE ice_read(Ice.InputStream is) {
        return values()[is.readEnum(values().length - 1)];
    }
}

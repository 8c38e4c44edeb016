/*
 * Heads a group frame with the GRPCMD, a return code and string, and two ints, seqNo and seqCnt,
 * encoded in that order. AckSender.group sets both seqNo and seqCnt to 1.
 */
package ZXIN;

public class GroupHead {
    public GRPCMD grpCmd;
    public int retCode;
    public String retString;
    public int seqNo;
    public int seqCnt;

    public GroupHead() {
    }

    public GroupHead(GRPCMD grpCmd, int retCode, String retString, int seqNo, int seqCnt) {
        this.grpCmd = grpCmd;
        this.retCode = retCode;
        this.retString = retString;
        this.seqNo = seqNo;
        this.seqCnt = seqCnt;
    }

    public void ice_write(Ice.OutputStream os) {
        (grpCmd == null ? GRPCMD.values()[0] : grpCmd).ice_write(os);
        os.writeInt(retCode);
        os.writeString(retString);
        os.writeInt(seqNo);
        os.writeInt(seqCnt);
    }

    public void ice_read(Ice.InputStream is) {
        grpCmd = GRPCMD.ice_read(is);
        retCode = is.readInt();
        retString = is.readString();
        seqNo = is.readInt();
        seqCnt = is.readInt();
    }
}

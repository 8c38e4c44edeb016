/*
 * Returns one GroupInfo and an md5Str string. A null grpInfo is written as a default GroupInfo and
 * always read back as a new instance.
 */
package ZXIN;

public class SCGroupQuerySingle {
    public GroupInfo grpInfo;
    public String md5Str;

    public SCGroupQuerySingle() {
    }

    public SCGroupQuerySingle(GroupInfo grpInfo, String md5Str) {
        this.grpInfo = grpInfo;
        this.md5Str = md5Str;
    }

    public void ice_write(Ice.OutputStream os) {
        (grpInfo == null ? new GroupInfo() : grpInfo).ice_write(os);
        os.writeString(md5Str);
    }

    public void ice_read(Ice.InputStream is) {
        grpInfo = new GroupInfo();
        grpInfo.ice_read(is);
        md5Str = is.readString();
    }
}

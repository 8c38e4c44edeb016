/*
 * Returns a counted list of GroupInfo followed by an md5Str string.
 */
package ZXIN;

public class SCGroupQuery {
    public GroupInfo[] grpInfoList;
    public String md5Str;

    public SCGroupQuery() {
    }

    public SCGroupQuery(GroupInfo[] grpInfoList, String md5Str) {
        this.grpInfoList = grpInfoList;
        this.md5Str = md5Str;
    }

    public void ice_write(Ice.OutputStream os) {
        // A null list is written as count 0, and ice_read always allocates an array of the read
        // count, so a null list comes back empty. Elements must be non-null.
        os.writeSize(grpInfoList == null ? 0 : grpInfoList.length);
        for (int i = 0; grpInfoList != null && i < grpInfoList.length; i++) {
            grpInfoList[i].ice_write(os);
        }
        os.writeString(md5Str);
    }

    public void ice_read(Ice.InputStream is) {
        grpInfoList = new GroupInfo[is.readSize()];
        for (int i = 0; i < grpInfoList.length; i++) {
            grpInfoList[i] = new GroupInfo();
            grpInfoList[i].ice_read(is);
        }
        md5Str = is.readString();
    }
}

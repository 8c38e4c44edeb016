/*
 * Carries a user IdInfo and a free-form string for rank-list and recommended-friend requests. A
 * null userId is written as a default IdInfo.
 */
package ZXIN;

public class CSGetRankList {
    public IdInfo userId;
    public String userData;

    public CSGetRankList() {
    }

    public CSGetRankList(IdInfo userId, String userData) {
        this.userId = userId;
        this.userData = userData;
    }

    public void ice_write(Ice.OutputStream os) {
        (userId == null ? new IdInfo() : userId).ice_write(os);
        os.writeString(userData);
    }

    public void ice_read(Ice.InputStream is) {
        userId = new IdInfo();
        userId.ice_read(is);
        userData = is.readString();
    }
}

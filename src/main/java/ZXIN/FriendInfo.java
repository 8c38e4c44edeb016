/*
 * Pairs a friend's IdInfo with an int group id. A null userId is written as a default IdInfo and
 * always read back as a new one.
 */
package ZXIN;

public class FriendInfo {
    public IdInfo userId;
    public int groupId;

    public FriendInfo() {
    }

    public FriendInfo(IdInfo userId, int groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    public void ice_write(Ice.OutputStream os) {
        (userId == null ? new IdInfo() : userId).ice_write(os);
        os.writeInt(groupId);
    }

    public void ice_read(Ice.InputStream is) {
        userId = new IdInfo();
        userId.ice_read(is);
        groupId = is.readInt();
    }
}

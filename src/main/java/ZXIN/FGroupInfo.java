/*
 * Pairs an int group id with a group name, encoded id then name. SCRelationListQuery carries a
 * counted list of these.
 */
package ZXIN;

public class FGroupInfo {
    public int groupId;
    public String groupName;

    public FGroupInfo() {
    }

    public FGroupInfo(int groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public void ice_write(Ice.OutputStream os) {
        os.writeInt(groupId);
        os.writeString(groupName);
    }

    public void ice_read(Ice.InputStream is) {
        groupId = is.readInt();
        groupName = is.readString();
    }
}

/*
 * Returns a user's relation lists: blacklisted ids as a long sequence, then a counted list of
 * FriendInfo, then a counted list of FGroupInfo.
 */
package ZXIN;

public class SCRelationListQuery {
    public long[] blackList;
    public FriendInfo[] FriendSeq;
    public FGroupInfo[] GroupSeq;

    public SCRelationListQuery() {
    }

    public SCRelationListQuery(long[] blackList, FriendInfo[] FriendSeq, FGroupInfo[] GroupSeq) {
        this.blackList = blackList;
        this.FriendSeq = FriendSeq;
        this.GroupSeq = GroupSeq;
    }

    public void ice_write(Ice.OutputStream os) {
        os.writeLongSeq(blackList);
        // Example: two friends and one group encode as the blackList sequence, size 2, two
        // FriendInfos, size 1, one FGroupInfo. A null array becomes count 0 and reads back as an
        // empty array, but null elements are not handled.
        os.writeSize(FriendSeq == null ? 0 : FriendSeq.length);
        for (int i = 0; FriendSeq != null && i < FriendSeq.length; i++) {
            FriendSeq[i].ice_write(os);
        }
        os.writeSize(GroupSeq == null ? 0 : GroupSeq.length);
        for (int i = 0; GroupSeq != null && i < GroupSeq.length; i++) {
            GroupSeq[i].ice_write(os);
        }
    }

    public void ice_read(Ice.InputStream is) {
        blackList = is.readLongSeq();
        FriendSeq = new FriendInfo[is.readSize()];
        for (int i = 0; i < FriendSeq.length; i++) {
            FriendSeq[i] = new FriendInfo();
            FriendSeq[i].ice_read(is);
        }
        GroupSeq = new FGroupInfo[is.readSize()];
        for (int i = 0; i < GroupSeq.length; i++) {
            GroupSeq[i] = new FGroupInfo();
            GroupSeq[i].ice_read(is);
        }
    }
}

/*
 * Returns ranked players as a counted list of UserGameDetailData, followed by the caller's own
 * rank as a long.
 */
package ZXIN;

public class SCGetGameRankList {
    public UserGameDetailData[] userDataSeq;
    public long selfRank;

    public SCGetGameRankList() {
    }

    public SCGetGameRankList(UserGameDetailData[] userDataSeq, long selfRank) {
        this.userDataSeq = userDataSeq;
        this.selfRank = selfRank;
    }

    public void ice_write(Ice.OutputStream os) {
        // Write sends the count, then each entry, then selfRank. A null list goes out as count 0
        // and reads back as an empty array. Entries must be non-null, because no default is
        // substituted.
        os.writeSize(userDataSeq == null ? 0 : userDataSeq.length);
        for (int i = 0; userDataSeq != null && i < userDataSeq.length; i++) {
            userDataSeq[i].ice_write(os);
        }
        os.writeLong(selfRank);
    }

    public void ice_read(Ice.InputStream is) {
        userDataSeq = new UserGameDetailData[is.readSize()];
        for (int i = 0; i < userDataSeq.length; i++) {
            userDataSeq[i] = new UserGameDetailData();
            userDataSeq[i].ice_read(is);
        }
        selfRank = is.readLong();
    }
}

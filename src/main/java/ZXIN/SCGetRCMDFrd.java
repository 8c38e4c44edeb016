/*
 * Returns recommended players as a counted list of UserGameDetailData and nothing else.
 */
package ZXIN;

public class SCGetRCMDFrd {
    public UserGameDetailData[] userDataSeq;

    public SCGetRCMDFrd() {
    }

    public SCGetRCMDFrd(UserGameDetailData[] userDataSeq) {
        this.userDataSeq = userDataSeq;
    }

    public void ice_write(Ice.OutputStream os) {
        // A null array is written as count 0 and read back as an empty array. Each element must be
        // non-null, since ice_write is called on it directly.
        os.writeSize(userDataSeq == null ? 0 : userDataSeq.length);
        for (int i = 0; userDataSeq != null && i < userDataSeq.length; i++) {
            userDataSeq[i].ice_write(os);
        }
    }

    public void ice_read(Ice.InputStream is) {
        userDataSeq = new UserGameDetailData[is.readSize()];
        for (int i = 0; i < userDataSeq.length; i++) {
            userDataSeq[i] = new UserGameDetailData();
            userDataSeq[i].ice_read(is);
        }
    }
}

/*
 * Carries one user's result for one game: IdInfo, game id, GameType, a long time, named long
 * scores, string extras and opaque user bytes. Each map goes on the wire as a count followed by
 * key/value pairs, and reading always produces HashMaps, so entry order is not preserved.
 */
package ZXIN;

import java.util.HashMap;
import java.util.Map;

public class UserGameDetailData {
    public IdInfo userId;
    public String gameId;
    public GameType gameType;
    public long time;
    public Map<String, Long> scores;
    public Map<String, String> extData;
    public byte[] userData;

    public UserGameDetailData() {
    }

    public UserGameDetailData(IdInfo userId, String gameId, GameType gameType, long time, Map<String, Long> scores, Map<String, String> extData, byte[] userData) {
        this.userId = userId;
        this.gameId = gameId;
        this.gameType = gameType;
        this.time = time;
        this.scores = scores;
        this.extData = extData;
        this.userData = userData;
    }

    public void ice_write(Ice.OutputStream os) {
        (userId == null ? new IdInfo() : userId).ice_write(os);
        os.writeString(gameId);
        (gameType == null ? GameType.values()[0] : gameType).ice_write(os);
        os.writeLong(time);
        // A null map is sent as count 0. Each score is unboxed, so a null value throws
        // NullPointerException partway through the write. Example: {"win"=3} writes size 1, "win",
        // 3.
        os.writeSize(scores == null ? 0 : scores.size());
        if (scores != null) {
            for (Map.Entry<String, Long> e : scores.entrySet()) {
                os.writeString(e.getKey());
                os.writeLong(e.getValue());
            }
        }
        os.writeSize(extData == null ? 0 : extData.size());
        if (extData != null) {
            for (Map.Entry<String, String> e : extData.entrySet()) {
                os.writeString(e.getKey());
                os.writeString(e.getValue());
            }
        }
        os.writeByteSeq(userData);
    }

    public void ice_read(Ice.InputStream is) {
        userId = new IdInfo();
        userId.ice_read(is);
        gameId = is.readString();
        gameType = GameType.ice_read(is);
        time = is.readLong();
        scores = new HashMap<String, Long>();
        // The count is read once, then that many pairs are read. A repeated key keeps its last
        // value, which leaves the map smaller than the count.
        for (int i = is.readSize(); i > 0; i--) {
            scores.put(is.readString(), is.readLong());
        }
        extData = new HashMap<String, String>();
        for (int i = is.readSize(); i > 0; i--) {
            extData.put(is.readString(), is.readString());
        }
        userData = is.readByteSeq();
    }
}

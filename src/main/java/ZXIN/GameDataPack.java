/*
 * Wraps a GameDataOpHead and an already encoded body. The bytes stay opaque here, and the head's
 * gameCmd decides how they are decoded, for example as a CSGetRankList for GDCSGETFRDRANKLIST.
 */
package ZXIN;

public class GameDataPack {
    public GameDataOpHead head;
    public byte[] data;

    public GameDataPack() {
    }

    public GameDataPack(GameDataOpHead head, byte[] data) {
        this.head = head;
        this.data = data;
    }

    public void ice_write(Ice.OutputStream os) {
        (head == null ? new GameDataOpHead() : head).ice_write(os);
        os.writeByteSeq(data);
    }

    public void ice_read(Ice.InputStream is) {
        head = new GameDataOpHead();
        head.ice_read(is);
        data = is.readByteSeq();
    }
}

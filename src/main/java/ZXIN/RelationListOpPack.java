/*
 * Wraps a RelationListOpHead and the encoded relation body. AckSender.relation fills data with an
 * encoded RelationInfoMsg, and a null head is written as a default one.
 */
package ZXIN;

public class RelationListOpPack {
    public RelationListOpHead head;
    public byte[] data;

    public RelationListOpPack() {
    }

    public RelationListOpPack(RelationListOpHead head, byte[] data) {
        this.head = head;
        this.data = data;
    }

    public void ice_write(Ice.OutputStream os) {
        (head == null ? new RelationListOpHead() : head).ice_write(os);
        os.writeByteSeq(data);
    }

    public void ice_read(Ice.InputStream is) {
        head = new RelationListOpHead();
        head.ice_read(is);
        data = is.readByteSeq();
    }
}

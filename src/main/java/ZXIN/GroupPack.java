/*
 * Wraps a GroupHead and the encoded group body. AckSender.group puts an encoded CSGroupOp in data,
 * and a null head is written as a default GroupHead.
 */
package ZXIN;

public class GroupPack {
    public GroupHead head;
    public byte[] data;

    public GroupPack() {
    }

    public GroupPack(GroupHead head, byte[] data) {
        this.head = head;
        this.data = data;
    }

    public void ice_write(Ice.OutputStream os) {
        (head == null ? new GroupHead() : head).ice_write(os);
        os.writeByteSeq(data);
    }

    public void ice_read(Ice.InputStream is) {
        head = new GroupHead();
        head.ice_read(is);
        data = is.readByteSeq();
    }
}

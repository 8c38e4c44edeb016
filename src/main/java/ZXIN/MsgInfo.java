/*
 * Heads a chat message with its type, a group id, sender and receiver IdInfo, a message id and a
 * send time. CSSendMsg and SCPushMsg both carry one.
 */
package ZXIN;

public class MsgInfo {
    public MSGTYPE type;
    public long groupId;
    public IdInfo fromId;
    public IdInfo toId;
    public long msgId;
    public long sendTime;

    public MsgInfo() {
    }

    public MsgInfo(MSGTYPE type, long groupId, IdInfo fromId, IdInfo toId, long msgId, long sendTime) {
        this.type = type;
        this.groupId = groupId;
        this.fromId = fromId;
        this.toId = toId;
        this.msgId = msgId;
        this.sendTime = sendTime;
    }

    public void ice_write(Ice.OutputStream os) {
        (type == null ? MSGTYPE.values()[0] : type).ice_write(os);
        os.writeLong(groupId);
        (fromId == null ? new IdInfo() : fromId).ice_write(os);
        (toId == null ? new IdInfo() : toId).ice_write(os);
        os.writeLong(msgId);
        os.writeLong(sendTime);
    }

    /**
     * Both IdInfo fields are always rebuilt, so a null fromId or toId on the writer's side arrives
     * as uuid 0 and type IDNA. AckSender leaves groupId 0 for one-to-one messages and toId's uuid
     * 0 for group messages.
     */
    public void ice_read(Ice.InputStream is) {
        type = MSGTYPE.ice_read(is);
        groupId = is.readLong();
        fromId = new IdInfo();
        fromId.ice_read(is);
        toId = new IdInfo();
        toId.ice_read(is);
        msgId = is.readLong();
        sendTime = is.readLong();
    }
}

/*
 * Identifies a user by a long uuid, an IDTYPE and a string id. AckSender builds these with
 * ChatManager.idType and an empty string, and a null type is encoded as IDNA.
 */
package ZXIN;

public class IdInfo {
    public long uuid;
    public IDTYPE type;
    public String strId;

    public IdInfo() {
    }

    public IdInfo(long uuid, IDTYPE type, String strId) {
        this.uuid = uuid;
        this.type = type;
        this.strId = strId;
    }

    public void ice_write(Ice.OutputStream os) {
        os.writeLong(uuid);
        (type == null ? IDTYPE.values()[0] : type).ice_write(os);
        os.writeString(strId);
    }

    public void ice_read(Ice.InputStream is) {
        uuid = is.readLong();
        type = IDTYPE.ice_read(is);
        strId = is.readString();
    }
}

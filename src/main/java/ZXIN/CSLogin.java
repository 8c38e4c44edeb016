/*
 * Carries the login request: device strings, the user's IdInfo, profile fields, a password and an
 * opaque cookie byte sequence, encoded in declaration order.
 */
package ZXIN;

public class CSLogin {
    public String imei;
    public String model;
    public String brand;
    public IdInfo userId;
    public String nickName;
    public String userPhoto;
    public String userPass;
    public byte[] cookie;

    public CSLogin() {
    }

    public CSLogin(String imei, String model, String brand, IdInfo userId, String nickName, String userPhoto, String userPass, byte[] cookie) {
        this.imei = imei;
        this.model = model;
        this.brand = brand;
        this.userId = userId;
        this.nickName = nickName;
        this.userPhoto = userPhoto;
        this.userPass = userPass;
        this.cookie = cookie;
    }

    /**
     * ice_read consumes fields in exactly this order, so moving a write without moving its
     * matching read shifts every later field.
     */
    public void ice_write(Ice.OutputStream os) {
        os.writeString(imei);
        os.writeString(model);
        os.writeString(brand);
        (userId == null ? new IdInfo() : userId).ice_write(os);
        os.writeString(nickName);
        os.writeString(userPhoto);
        os.writeString(userPass);
        os.writeByteSeq(cookie);
    }

    public void ice_read(Ice.InputStream is) {
        imei = is.readString();
        model = is.readString();
        brand = is.readString();
        // A new IdInfo is always built, so a userId that was null when written (sent as a default
        // IdInfo) reads back with uuid 0 and type IDNA.
        userId = new IdInfo();
        userId.ice_read(is);
        nickName = is.readString();
        userPhoto = is.readString();
        userPass = is.readString();
        cookie = is.readByteSeq();
    }
}

/*
 * Names the group operations placed in GroupHead. Constants come in CS/SC pairs, and each ordinal
 * is its wire value, so pairs must stay adjacent and in order.
 */
package ZXIN;

public enum GRPCMD {
    GROUPCSCREATE, GROUPSCCREATE, GROUPCSQUERY, GROUPSCQUERY, GROUPCSQUERYSINGLE, GROUPSCQUERYSINGLE, GROUPCSINVITE, GROUPSCINVITE, GROUPCSJOIN, GROUPSCJOIN, GROUPCSEXIT, GROUPSCEXIT, GROUPCSRENAME, GROUPSCRENAME, GROUPCSKICK, GROUPSCKICK, GROUPCSCHGIMG, GROUPSCCHGIMG;

    public void ice_write(Ice.OutputStream os) {
        os.writeEnum(ordinal(), values().length - 1);
    }

    public static GRPCMD ice_read(Ice.InputStream is) {
        return values()[is.readEnum(values().length - 1)];
    }
}

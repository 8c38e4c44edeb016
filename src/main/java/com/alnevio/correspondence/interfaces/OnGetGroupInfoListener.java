/*
 * Delivers one GroupInfo with an md5 string, or an error text.
 */
package com.alnevio.correspondence.interfaces;

import ZXIN.GroupInfo;

public interface OnGetGroupInfoListener {
    void onSuccessed(GroupInfo groupInfo, String md5);

    void onFailed(String error);
}

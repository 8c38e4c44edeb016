/*
 * Delivers an array of GroupInfo with an md5 string, or an error text.
 */
package com.alnevio.correspondence.interfaces;

import ZXIN.GroupInfo;

public interface OnGetGroupInfosListener {
    void onSuccessed(GroupInfo[] groupInfos, String md5);

    void onFailed(String error);
}

/*
 * Delivers a user's blacklist ids, friends and friend groups, or an error text.
 */
package com.alnevio.correspondence.interfaces;

import ZXIN.FGroupInfo;
import ZXIN.FriendInfo;

public interface OnGetUserAllFriendsListener {
    void onSuccessed(long[] blackList, FriendInfo[] friends, FGroupInfo[] groups);

    void onFailed(String error);
}

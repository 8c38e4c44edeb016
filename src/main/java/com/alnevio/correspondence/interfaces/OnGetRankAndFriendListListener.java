/*
 * Delivers a UserGameDetailData array with a rank value and a type, or an error text.
 */
package com.alnevio.correspondence.interfaces;

import ZXIN.UserGameDetailData;

public interface OnGetRankAndFriendListListener {
    void onSuccessed(UserGameDetailData[] data, long selfRank, int type);

    void onFailed(String error);
}

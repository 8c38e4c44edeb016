/*
 * Receives start, success and failure notices of a user-info load, run through the loader's
 * handler.
 */
package com.alnevio.single.util;

import com.alnevio.single.domain.UserInfo;

public interface UserInfoCallback {
    void onLoadStart();
    void onUserInfoLoaded(UserInfo user);
    void onLoadFailed();
}

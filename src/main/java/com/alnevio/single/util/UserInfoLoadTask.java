/*
 * Loads one user's details on the loader's executor thread and reports the outcome by posting a
 * small Runnable to the given handler. An invalid id fails at once, a cached user is delivered
 * without a start notice, and otherwise a start notice precedes the server call, whose result
 * either fails or is cached and then delivered.
 */
package com.alnevio.single.util;

import android.os.Handler;

import com.alnevio.single.domain.ResultHolder;
import com.alnevio.single.domain.UserInfo;

final class UserInfoLoadTask implements Runnable {

    final int userId;
    final Handler handler;
    final UserInfoCallback callback;

    UserInfoLoadTask(int userId, Handler handler, UserInfoCallback callback) {
        this.userId = userId;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {

        if (userId <= 0) {
            handler.post(new InvalidIdTask(this));
            return;
        }
        if(UserInfoLoader.userCache.containsKey(userId)){
            // use cached user info
            handler.post(new CachedUserTask(this));
            return;
        }

        handler.post(new LoadStartTask(this));

        ResultHolder userDetail = SocialApi.getUserFriendDetail(userId);

        // A code of 0 from the server counts as failure; only successful results are cached, so a
        // failed user is fetched again on the next request.
        if (userDetail.getCode() == 0) {
            handler.post(new LoadFailedTask(this));
            return;
        }
        UserInfo user = (UserInfo) userDetail.getData();

        UserInfoLoader.userCache.put(userId, user);

        handler.post(new LoadSuccessTask(this, user));

    }

}

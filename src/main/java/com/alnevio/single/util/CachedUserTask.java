/*
 * Delivers a user already in UserInfoLoader's cache to the task's callback, reading the cache at
 * the moment it runs on the handler.
 */
package com.alnevio.single.util;

import com.alnevio.single.domain.UserInfo;

class CachedUserTask implements Runnable {
    final UserInfoLoadTask task;

    CachedUserTask(UserInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onUserInfoLoaded(
                (UserInfo) UserInfoLoader.userCache.get(task.userId));
    }
}

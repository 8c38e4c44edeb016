/*
 * Hands the freshly fetched user to the task's callback; the same object is already in
 * UserInfoLoader's cache when this runs.
 */
package com.alnevio.single.util;

import com.alnevio.single.domain.UserInfo;

class LoadSuccessTask implements Runnable {
    final UserInfoLoadTask task;
    final UserInfo info;

    LoadSuccessTask(UserInfoLoadTask task, UserInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        task.callback.onUserInfoLoaded(info);
    }
}

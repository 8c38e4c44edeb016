/*
 * Reports a failed load to the task's callback; it is posted when the user id is not positive.
 */
package com.alnevio.single.util;

class InvalidIdTask implements Runnable {
    final UserInfoLoadTask task;

    InvalidIdTask(UserInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onLoadFailed();
    }
}

/*
 * Reports a failed load to the task's callback; it is posted when the server answers with code 0.
 */
package com.alnevio.single.util;

class LoadFailedTask implements Runnable {
    final UserInfoLoadTask task;

    LoadFailedTask(UserInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onLoadFailed();
    }
}

/*
 * Tells the task's callback that a server load is starting; it is posted before the request.
 */
package com.alnevio.single.util;

class LoadStartTask implements Runnable {
    final UserInfoLoadTask task;

    LoadStartTask(UserInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onLoadStart();
    }
}

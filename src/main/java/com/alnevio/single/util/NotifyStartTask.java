/*
 * Runnable that only signals onLoadStart to one callback, leaving completion to a later task.
 */
package com.alnevio.single.util;

class NotifyStartTask implements Runnable {

    final ImageLoader owner;
    final ImageLoadCallback callback;

    @Override
    public void run() {
        callback.onLoadStart();
    }

    NotifyStartTask(ImageLoader loader, ImageLoadCallback callback) {
        owner = loader;
        this.callback = callback;
    }
}

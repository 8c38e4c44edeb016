/*
 * Runnable that reports a failed load to one callback by signalling start and then completion with
 * a null bitmap, in that order.
 */
package com.alnevio.single.util;

class NotifyFailedTask implements Runnable {

    final ImageLoader owner;
    final ImageLoadCallback callback;

    @Override
    public void run() {
        callback.onLoadStart();
        callback.onLoadComplete(null);
    }

    NotifyFailedTask(ImageLoader loader, ImageLoadCallback callback) {
        owner = loader;
        this.callback = callback;
    }
}

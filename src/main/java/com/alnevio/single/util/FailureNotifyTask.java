/*
 * Runnable that reports a failed image load: it calls onLoadStart and then onLoadComplete with
 * null, the callback's failure signal.
 */
package com.alnevio.single.util;

class FailureNotifyTask implements Runnable {

    final ImageLoader loader;
    final ImageLoadCallback callback;

    FailureNotifyTask(ImageLoader loader, ImageLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onLoadStart();
        this.callback.onLoadComplete(null);
    }

}

/*
 * Runnable that tells an ImageLoadCallback a load has begun by calling only onLoadStart, with no
 * completion call.
 */
package com.alnevio.single.util;

class StartNotifyTask implements Runnable {

    final ImageLoader loader;
    final ImageLoadCallback callback;

    StartNotifyTask(ImageLoader loader, ImageLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onLoadStart();
    }

}

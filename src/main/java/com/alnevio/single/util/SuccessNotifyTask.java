/*
 * Runnable that delivers a loaded bitmap as a full cycle: onLoadStart first, then onLoadComplete
 * with the stored bitmap, so the callback sees both events in order from one task.
 */
package com.alnevio.single.util;

import android.graphics.Bitmap;

class SuccessNotifyTask implements Runnable {

    final ImageLoader loader;
    final ImageLoadCallback callback;
    final Bitmap bitmap;

    SuccessNotifyTask(ImageLoader loader, ImageLoadCallback callback, Bitmap bitmap) {
        this.loader = loader;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.callback.onLoadStart();
        this.callback.onLoadComplete(bitmap);
    }

}

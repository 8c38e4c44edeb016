/*
 * Runnable that hands an already available bitmap to one callback through onLoadComplete, without
 * calling onLoadStart first.
 */
package com.alnevio.single.util;

import android.graphics.Bitmap;

class NotifySuccessTask implements Runnable {

    final ImageLoader owner;
    final ImageLoadCallback callback;
    final Bitmap bitmap;

    @Override
    public void run() {
        callback.onLoadComplete(bitmap);
    }

    NotifySuccessTask(ImageLoader loader, ImageLoadCallback callback, Bitmap bitmap) {
        owner = loader;
        this.callback = callback;
        this.bitmap = bitmap;
    }
}

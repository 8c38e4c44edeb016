/*
 * Runnable that hands a finished bitmap to an ImageLoadCallback by calling only onLoadComplete,
 * without the onLoadStart call SuccessNotifyTask makes first.
 */
package com.alnevio.single.util;

import android.graphics.Bitmap;

class BitmapNotifyTask implements Runnable {

    final ImageLoader loader;
    final ImageLoadCallback callback;
    final Bitmap bitmap;

    BitmapNotifyTask(ImageLoader loader, ImageLoadCallback callback, Bitmap bitmap) {
        this.loader = loader;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.callback.onLoadComplete(bitmap);
    }

}

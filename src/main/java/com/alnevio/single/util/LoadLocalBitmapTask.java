/*
 * Background Runnable that decodes a local file, caches a non-null bitmap in memory under its
 * path, and posts DeliverLocalBitmapTask even when decoding failed.
 */
package com.alnevio.single.util;

import android.graphics.Bitmap;

class LoadLocalBitmapTask implements Runnable {

    final String path;
    final ImageLoadCallback callback;
    final ImageLoader owner;

    @Override
    public void run() {
        Bitmap bitmap = BitmapDecoder.decodeFile(path);
        if (bitmap != null) {
            owner.memoryCache.put(path, bitmap);
        }
        owner.handler.post(new DeliverLocalBitmapTask(this, bitmap));
    }

    LoadLocalBitmapTask(ImageLoader loader, String path, ImageLoadCallback callback) {
        owner = loader;
        this.path = path;
        this.callback = callback;
    }
}

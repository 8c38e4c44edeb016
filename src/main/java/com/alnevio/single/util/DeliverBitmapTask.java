/*
 * Runs on the loader's handler after a URL download and delivers the bitmap, which is null on
 * failure. If the URL is registered as loading, every callback queued for it receives the bitmap;
 * otherwise only this task's own callback does.
 */
package com.alnevio.single.util;

import android.graphics.Bitmap;

import java.util.List;

class DeliverBitmapTask implements Runnable {

    final DownloadBitmapTask task;
    final Bitmap bitmap;

    @Override
    public void run() {
        if (task.owner.isLoading(task.url)) {
            List<ImageLoadCallback> callbacks =
                    (List<ImageLoadCallback>) task.owner.loadingTasks.get(task.url);
            // The entry is removed before the callbacks run, and the held list is cleared after
            // they finish.
            task.owner.removeLoading(task.url);
            for (ImageLoadCallback cb : callbacks) {
                cb.onLoadComplete(bitmap);
            }
            callbacks.clear();
        } else {
            task.owner.removeLoading(task.url);
            task.callback.onLoadComplete(bitmap);
        }
    }

    DeliverBitmapTask(DownloadBitmapTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
}

/*
 * Runs on the loader's handler after a file decode and delivers the bitmap, which may be null. If
 * the path is registered as loading, every callback queued for it is served; otherwise only this
 * task's own callback is.
 */
package com.alnevio.single.util;

import android.graphics.Bitmap;

import java.util.List;

class DeliverLocalBitmapTask implements Runnable {

    final LoadLocalBitmapTask task;
    final Bitmap bitmap;

    @Override
    public void run() {
        if (task.owner.isLoading(task.path)) {
            List<ImageLoadCallback> callbacks =
                    (List<ImageLoadCallback>) task.owner.loadingTasks.get(task.path);
            // The loading entry is dropped before the callbacks run; the list reference stays
            // usable and is cleared afterwards.
            task.owner.removeLoading(task.path);
            for (ImageLoadCallback cb : callbacks) {
                cb.onLoadComplete(bitmap);
            }
            callbacks.clear();
        } else {
            task.owner.removeLoading(task.path);
            task.callback.onLoadComplete(bitmap);
        }
    }

    DeliverLocalBitmapTask(LoadLocalBitmapTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
}

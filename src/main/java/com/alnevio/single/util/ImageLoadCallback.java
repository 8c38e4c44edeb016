/*
 * Listener for one image load: onLoadStart marks the beginning, and onLoadComplete delivers the
 * bitmap or null on failure.
 */
package com.alnevio.single.util;

import android.graphics.Bitmap;

public interface ImageLoadCallback {

    /**
     * 开始获取
     */
    public void onLoadStart();

    /**
     * 获取结束
     *
     * @param bitmap 成功为bitmap，失败返回null
     */
    public void onLoadComplete(Bitmap bitmap);

}

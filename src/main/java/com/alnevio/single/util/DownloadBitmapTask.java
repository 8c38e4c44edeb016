/*
 * Background loader for an image URL. With an SD card mounted it uses a cache file named from the
 * URL under imageCacheDir: it decodes that file when present, and when the file is absent or fails
 * to decode it downloads with timeout argument 6000, saves the stream and decodes the saved file.
 * Any non-null result goes into the memory cache, and delivery is always posted to the loader's
 * handler.
 */
package com.alnevio.single.util;

import android.graphics.Bitmap;

import com.alnevio.single.constant.SdkConfig;

import java.io.File;
import java.io.InputStream;

class DownloadBitmapTask implements Runnable {

    final String url;
    final ImageLoadCallback callback;
    final ImageLoader owner;

    @Override
    public void run() {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        boolean isMountSuccess = AppUtils.isSdCardMounted();
        if (isMountSuccess) {// 挂载SD卡
            String filePath = SdkConfig.imageCacheDir + FileUtil.toSafeFileName(url);
            File file = new File(filePath);
            if (file.exists()) {// 文件存在 返回本地位图
                bitmap = BitmapDecoder.decodeFile(filePath);
                if (bitmap == null) {
                    // 网络下载
                    inputStream = HttpUtil.openUrlStream(url, 1000 * 6);
                    if (inputStream != null) {
                        // 写入SD卡
                        FileUtil.saveStream(filePath, inputStream);
                        // 从SD卡获取位图
                        bitmap = BitmapDecoder.decodeFile(filePath);
                    }
                }
            } else {
                // 网络下载
                inputStream = HttpUtil.openUrlStream(url, 1000 * 6);
                if (inputStream != null) {
                    // 写入SD卡
                    FileUtil.saveStream(filePath, inputStream);
                    // 从SD卡获取位图
                    bitmap = BitmapDecoder.decodeFile(filePath);
                }
            }

        }
        // Decodes straight from the URL when no card is mounted, or when a stream was opened but
        // the saved file still failed to decode. For example, with the card mounted, no cached
        // file and a failed download, the stream is null, this step is skipped and callbacks get
        // null.
        if (bitmap == null && inputStream != null || !isMountSuccess) {
            bitmap = BitmapUtils.decodeFileStream(url,
                    1000 * 6);
        }

        if (bitmap != null) {
            owner.memoryCache.put(url, bitmap);
        }
        owner.handler.post(new DeliverBitmapTask(this, bitmap));
    }

    DownloadBitmapTask(ImageLoader loader, String url, ImageLoadCallback callback) {
        owner = loader;
        this.url = url;
        this.callback = callback;
    }
}

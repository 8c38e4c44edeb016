/*
 * LRU memory cache for bitmaps, measured in bytes: the capacity passed in uses the same unit as
 * sizeOf. Entries that leave it move to the loader's soft-reference cache unless already recycled.
 */
package com.alnevio.single.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

class LruBitmapCache extends LruCache {

    final ImageLoader owner;

    LruBitmapCache(ImageLoader loader, int cacheSize) {
        super(cacheSize);
        owner = loader;
    }

    /**
     * Row bytes times height; for example, a 100×50 ARGB_8888 bitmap has 400-byte rows, giving
     * 20,000.
     */
    protected int sizeOfBitmap(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

    /**
     * Covers eviction and replacement alike; for a replaced key, the old bitmap moves to the soft
     * cache.
     */
    protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (oldValue != null && !oldValue.isRecycled()) {
            owner.softCache.put(key, new SoftReference<Bitmap>(oldValue));
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        onEntryRemoved(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }
}

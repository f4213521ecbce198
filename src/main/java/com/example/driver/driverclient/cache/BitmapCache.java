/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, which asks getBitmap before loading
 * and hands each decoded result to putBitmap.
 */
package com.example.driver.driverclient.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.example.driver.driverclient.constant.Constant;

/**
 * Memory cache for Volley's ImageLoader, at most Constant.IMAGE_CACHE_SIZE bytes of bitmaps.
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> cache;

    public BitmapCache() {
        cache = new LruCache<String, Bitmap>(Constant.IMAGE_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts each entry in bytes of pixel data, so the cache size is a byte budget: a
                // 100 x 100 ARGB_8888 bitmap has 400 row bytes and counts 40000. Past the limit,
                // the least recently used entries are evicted.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}

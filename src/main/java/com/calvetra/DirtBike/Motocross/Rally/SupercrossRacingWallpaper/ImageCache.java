/*
 * A process-wide singleton that callers check before decoding. A hit returns the drawable. A miss
 * starts the caller's ImageLoadTask, which puts its result back here later. Entries are evicted
 * least recently used once their bitmap bytes exceed the budget.
 */
package com.calvetra.DirtBike.Motocross.Rally.SupercrossRacingWallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded photos, keyed by asset path.
 */
public final class ImageCache {

    private static ImageCache instance = null;

    /**
     * The budget is an eighth of the heap limit in bytes, the same unit as sizeOf. Example: a 256
     * MB limit allows 32 MB, and a 1000×1000 ARGB_8888 bitmap counts 4,000,000 bytes of it.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap().getByteCount();
        }
    };

    /**
     * Synchronized because ImageLoadTask also calls this from pool threads; only the first call
     * creates the instance.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * @return the cached drawable, or null after starting the task that loads it
     */
    public BitmapDrawable loadDrawable(String assetFile, ImageLoadTask imageLoadTask) {
        BitmapDrawable drawable = cache.get(assetFile);
        if (drawable == null) {
            imageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetFile, BitmapDrawable drawable) {
        cache.put(assetFile, drawable);
    }
}

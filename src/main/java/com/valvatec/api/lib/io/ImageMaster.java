package com.valvatec.api.lib.io;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The bitmap cache that the image loaders fill, keyed by path.
 */
public class ImageMaster {

    public static LruCache<String, Bitmap> cache;

    public static Bitmap getCachedBitmap(String path) {
        return cache.get(path);
    }
}

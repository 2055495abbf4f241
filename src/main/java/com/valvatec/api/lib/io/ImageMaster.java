package com.valvatec.api.lib.io;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.LruCache;

/**
 * The bitmap cache that the image loaders fill, keyed by path.
 */
public class ImageMaster {

    public static LruCache<String, Bitmap> cache;

    public static Bitmap getCachedBitmap(String path) {
        return cache.get(path);
    }

    /**
     * The picture at path at about thumbnail size, null when it is no picture.
     */
    public static Bitmap loadBitmap(String path) {
        return LoadNormalThumbnail.decodeScaled(path, new Point(114, 96));
    }
}

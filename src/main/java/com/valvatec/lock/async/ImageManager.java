package com.valvatec.lock.async;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageManager {

    /** The same cache as ImageMaster's. */
    public static LruCache<String, Bitmap> cache;

    public static Object callback;
}

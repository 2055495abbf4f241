package com.valvatec.lock.async;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

public class ImageManager {

    /** The same cache as ImageMaster's. */
    public static LruCache<String, Bitmap> cache;

    public static Object callback;

    /** Folder of the theme previews (the catalogue's stand-in), each a file named by its package. */
    public static String previewBase;

    public static boolean hasPreview(String name) {
        return new File(previewBase + name).isFile();
    }
}

/*
 * Stand-in for the image library's TileBitmapDrawable, which no registry serves. It holds only
 * the member the app calls: a(Context), the bitmap cache that the whole app shares.
 */
package com.diegocarloslima.byakugallery.lib;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class TileBitmapDrawable {

    private static LruCache<String, Bitmap> cache;

    /**
     * The shared bitmap cache, made on the first call: an eighth of the memory class, counted in
     * bytes.
     */
    public static synchronized LruCache<String, Bitmap> a(Context context) {
        if (cache == null) {
            int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            cache = new LruCache<String, Bitmap>(memoryClass * 1024 * 1024 / 8) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        return cache;
    }
}

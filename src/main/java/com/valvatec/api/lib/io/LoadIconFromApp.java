/*
 * Decodes bitmaps for list rows on one background thread per loader instance: load captures the
 * request's path, decode (which subclasses override) makes the bitmap, and the result is cached
 * and handed back unless the row has moved on to another path.
 */
package com.valvatec.api.lib.io;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.valvatec.api.lib.BaseApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads app icons off the main thread: the request's path is a package name. The bitmap goes into
 * the shared cache and to the request, unless the request has meanwhile asked for another path.
 */
public class LoadIconFromApp {

    public interface LoadingNotifiable {
        String getImagePath();

        Point getThumbnailSize();

        int getFileType();

        long getIdLong();

        void onImageLoaded(Bitmap bitmap);
    }

    private static LoadIconFromApp instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized LoadIconFromApp getInstance() {
        if (instance == null)
            instance = new LoadIconFromApp();
        return instance;
    }

    public void load(final LoadingNotifiable request) {
        // The path is captured now, and is compared with getImagePath() at the end, so a recycled
        // row that now shows another item does not get this result.
        final String path = request.getImagePath();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null)
                    ImageMaster.cache.put(path, bitmap);
                // onImageLoaded runs on the worker thread, and gets null when decoding failed or
                // threw.
                if (path.equals(request.getImagePath()))
                    request.onImageLoaded(bitmap);
            }
        });
    }

    protected Bitmap decode(LoadingNotifiable request) throws Exception {
        Drawable icon = BaseApp.getContext().getPackageManager().getApplicationIcon(request.getImagePath());
        Point size = request.getThumbnailSize();
        // A square of side size.y: for a 114 by 96 size the icon is drawn at 96 by 96.
        Bitmap bitmap = Bitmap.createBitmap(size.y, size.y, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, size.y, size.y);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}

/*
 * Reuses the base loader's queue, cache and stale-row check and changes only how the bitmap is
 * made; decodeScaled also serves the hidden-thumbnail loader and ImageMaster.
 */
package com.valvatec.api.lib.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * Loads thumbnails of media that is not hidden: a frame for videos (type 1), the picture scaled
 * down to about the requested size otherwise.
 */
public class LoadNormalThumbnail extends LoadIconFromApp {

    private static LoadNormalThumbnail instance;

    public static synchronized LoadNormalThumbnail getInstance() {
        if (instance == null)
            instance = new LoadNormalThumbnail();
        return instance;
    }

    @Override
    protected Bitmap decode(LoadingNotifiable request) {
        if (request.getFileType() == 1)
            return ThumbnailUtils.createVideoThumbnail(request.getImagePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        return decodeScaled(request.getImagePath(), request.getThumbnailSize());
    }

    static Bitmap decodeScaled(String path, Point size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Takes the smaller ratio of image to target, at least 1: a 4000x3000 photo for 114x96
        // gives min(35, 31) = 31. For an unreadable file the bounds stay -1, so the sample size is
        // 1 and the second decode returns null.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / size.x, options.outHeight / size.y));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}

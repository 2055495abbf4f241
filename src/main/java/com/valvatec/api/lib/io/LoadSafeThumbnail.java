/*
 * Decodes the thumbnail file that MediaCore keeps for a hidden item, found from the item's
 * original path, rather than the item itself; queueing and caching stay the base loader's.
 */
package com.valvatec.api.lib.io;

import android.graphics.Bitmap;

import com.valvatec.api.MediaCore;

/**
 * Loads the thumbnails saved for hidden media.
 */
public class LoadSafeThumbnail extends LoadIconFromApp {

    private static LoadSafeThumbnail instance;

    public static synchronized LoadSafeThumbnail getInstance() {
        if (instance == null)
            instance = new LoadSafeThumbnail();
        return instance;
    }

    @Override
    protected Bitmap decode(LoadingNotifiable request) {
        return LoadNormalThumbnail.decodeScaled(MediaCore.getThumbnailPath(request.getImagePath(), false),
                request.getThumbnailSize());
    }
}

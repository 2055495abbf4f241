package com.valvatec.lock.meta;

import android.net.Uri;
import android.provider.MediaStore;

public class FileData {

    /**
     * The media store's table of a file type: 0 pictures, 1 videos; null for other files.
     */
    public static Uri getContentUri(int type) {
        return type == 0 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : type == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : null;
    }
}

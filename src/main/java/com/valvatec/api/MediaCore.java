package com.valvatec.api;

import android.content.Context;

import java.io.File;

/**
 * Hides media files in the app's storage and brings them back.
 */
public class MediaCore {

    static Context context;

    public static void init(Context context, Object callback) {
        MediaCore.context = context;
    }

    /**
     * Where the thumbnail of a hidden file is kept, named after the file's original path; the
     * folder is made when makeDirs is set.
     */
    public static String getThumbnailPath(String path, boolean makeDirs) {
        File dir = new File(context.getFilesDir(), "thumbnails");
        if (makeDirs)
            dir.mkdirs();
        return new File(dir, path.replace('/', '_')).getPath();
    }
}

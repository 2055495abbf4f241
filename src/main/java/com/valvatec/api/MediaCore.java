package com.valvatec.api;

import android.content.Context;

import java.io.File;

/**
 * Hides media files in the app's storage and brings them back.
 */
public class MediaCore {

    static Context context;
    static int lastError;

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

    /**
     * Where a hidden file is kept: in the app's vault folder, under its original path.
     */
    public static String getHiddenPath(String path) {
        return new File(context.getExternalFilesDir("vault"), path).getPath();
    }

    /**
     * Moves the file into the vault. On failure getLastError() is 1 when the file is gone (its
     * record is to be dropped) and 2 when it could not be moved.
     */
    public static boolean hide(String path, int type) {
        File file = new File(path);
        lastError = file.exists() ? 2 : 1;
        return move(file, new File(getHiddenPath(path)));
    }

    /**
     * Moves a hidden file back to its original path.
     */
    public static boolean unhide(String path) {
        lastError = 2;
        return move(new File(getHiddenPath(path)), new File(path));
    }

    private static boolean move(File from, File to) {
        to.getParentFile().mkdirs();
        return from.renameTo(to);
    }

    public static int getLastError() {
        return lastError;
    }
}

package com.valvatec.lock.meta;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MCommonFile {

    /** The top of the storage the file browser shows. */
    public static File root = Environment.getExternalStorageDirectory();

    /**
     * The children of a directory: directories first, then files, each sorted by name.
     */
    public static List listFiles(File dir) {
        ArrayList dirs = new ArrayList();
        ArrayList files = new ArrayList();
        for (File file : dir.listFiles())
            (file.isDirectory() ? dirs : files).add(file);
        Collections.sort(dirs);
        Collections.sort(files);
        dirs.addAll(files);
        return dirs;
    }
}

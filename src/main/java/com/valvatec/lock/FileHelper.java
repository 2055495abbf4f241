/*
 * Makes sure the theme preview folder exists; the Context is not used.
 */
package com.valvatec.lock;

import android.content.Context;

import com.valvatec.lock.async.ImageManager;

import java.io.File;
import java.io.IOException;

/**
 * Prepares the folder of the theme previews.
 */
public class FileHelper {

    final File previews = new File(ImageManager.previewBase);

    public FileHelper(Context context) {
    }

    public boolean needsInit() {
        return !previews.isDirectory();
    }

    /**
     * mkdirs also returns false when the folder already exists, so calling init after needsInit
     * returned false throws.
     */
    public void init() throws IOException {
        if (!previews.mkdirs())
            throw new IOException("cannot make " + previews);
    }
}

package com.valvatec.api;

import com.valvatec.api.lib.BaseApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * The intruder records: the photos taken of intruders, kept in the app's intruder folder.
 */
public class IntruderApi {

    /** Where the intruder photos are saved; made when missing. */
    public static File getFolder() {
        File folder = new File(BaseApp.getContext().getFilesDir(), "intruder");
        folder.mkdirs();
        return folder;
    }

    /** The photo files, newest first. */
    public static ArrayList<File> getIntruders() {
        ArrayList<File> photos = new ArrayList<>(Arrays.asList(getFolder().listFiles()));
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return photos;
    }
}

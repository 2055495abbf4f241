package com.valvatec.api;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.valvatec.api.lib.BaseApp;
import com.valvatec.lock.meta.FileData;
import com.valvatec.model.FolderEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The gallery's folders of one type (0 pictures, 1 videos) as the media store lists them, grouped
 * by the folder each file is in.
 */
public class NormalApi {

    private static NormalApi instance;

    private final Context context;
    private final ArrayList entries = new ArrayList();
    /** The type loaded, -1 for none. */
    private int type = -1;

    private NormalApi(Context context) {
        this.context = context;
    }

    public static synchronized NormalApi getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new NormalApi(context.getApplicationContext());
        return instance;
    }

    /**
     * Queries the media store off the main thread unless this type is loaded, then runs the task
     * on the main thread.
     */
    public void loadFolders(final int type, final Runnable task) {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (NormalApi.this.type != type)
                    query(type);
                BaseApp.post(task);
            }
        });
    }

    /**
     * Queries the loaded type again.
     */
    public void reload() {
        if (type >= 0)
            query(type);
    }

    /**
     * Forgets the loaded folders, so that the next load queries.
     */
    public void reset() {
        type = -1;
    }

    private synchronized void query(int type) {
        this.type = type;
        entries.clear();
        HashMap folders = new HashMap();
        Cursor cursor = context.getContentResolver().query(FileData.getContentUri(type),
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATA);
        while (cursor.moveToNext()) {
            String path = cursor.getString(1);
            String folder = new File(path).getParent();
            FolderEntry entry = (FolderEntry) folders.get(folder);
            if (entry == null) {
                entry = new FolderEntry(type, folder);
                folders.put(folder, entry);
                entries.add(entry);
            }
            entry.add(path, cursor.getLong(0));
        }
        cursor.close();
    }

    public List getEntries() {
        return entries;
    }

    public FolderEntry getEntry(int index) {
        return (FolderEntry) entries.get(index);
    }
}

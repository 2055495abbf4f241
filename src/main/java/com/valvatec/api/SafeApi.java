package com.valvatec.api;

import android.content.Context;
import android.os.AsyncTask;

import com.valvatec.api.lib.BaseApp;
import com.valvatec.model.FolderEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The vault's folders for each type (0 pictures, 1 videos, 2 other files), kept in the app's
 * files by save() and read back the first time they are needed.
 */
public class SafeApi {

    private static SafeApi instance;

    private final Context context;
    private ArrayList[] folders;

    private SafeApi(Context context) {
        this.context = context;
    }

    public static synchronized SafeApi getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new SafeApi(context.getApplicationContext());
        return instance;
    }

    private File file() {
        return new File(context.getFilesDir(), "vault");
    }

    private synchronized void load() {
        if (folders != null)
            return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
            folders = (ArrayList[]) in.readObject();
        } catch (Exception e) {
            folders = new ArrayList[]{new ArrayList(), new ArrayList(), new ArrayList()};
        }
    }

    /**
     * Reads the folders off the main thread, then runs the task on it.
     */
    public void loadFolders(final Runnable task) {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                load();
                BaseApp.post(task);
            }
        });
    }

    public synchronized void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(folders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Folders emptied by unhiding leave the list here, when a list of folders is shown; the screen
     * of one folder still finds its emptied folder by index, and closes.
     */
    public List getEntries(int type) {
        load();
        for (Iterator it = folders[type].iterator(); it.hasNext(); )
            if (((FolderEntry) it.next()).count() == 0)
                it.remove();
        return folders[type];
    }

    public FolderEntry getEntry(int type, int index) {
        load();
        return (FolderEntry) folders[type].get(index);
    }

    /**
     * The folder of the vault for this original folder path, added when there is none.
     */
    public FolderEntry getEntryByPath(int type, String path) {
        load();
        for (Object entry : folders[type])
            if (((FolderEntry) entry).path.equals(path))
                return (FolderEntry) entry;
        FolderEntry entry = new FolderEntry(type, path);
        folders[type].add(entry);
        return entry;
    }
}

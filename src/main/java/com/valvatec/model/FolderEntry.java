package com.valvatec.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the vault or of the gallery: its path and name, the type of its files (0 pictures,
 * 1 videos, 2 other files) and the files' paths with their media-store ids at the same indexes.
 */
public class FolderEntry implements Serializable {

    public String name;
    public String path;
    public int type;
    private final ArrayList files = new ArrayList();
    private final ArrayList ids = new ArrayList();

    public FolderEntry(int type, String path) {
        this.type = type;
        this.path = path;
        name = new File(path).getName();
    }

    /**
     * Adds a hidden file, which has no media-store id.
     */
    public void add(String file) {
        add(file, 0);
    }

    public void add(String file, long id) {
        files.add(file);
        ids.add(id);
    }

    public void remove(String file) {
        int i = files.indexOf(file);
        if (i >= 0) {
            files.remove(i);
            ids.remove(i);
        }
    }

    public int count() {
        return files.size();
    }

    public ArrayList getFiles() {
        return files;
    }

    public List getIds() {
        return ids;
    }

    public String getPath(int i) {
        return (String) files.get(i);
    }

    public String getFileName(int i) {
        return new File(getPath(i)).getName();
    }

    public long getId(int i) {
        return (Long) ids.get(i);
    }
}

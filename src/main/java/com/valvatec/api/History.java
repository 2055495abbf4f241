package com.valvatec.api;

import com.valvatec.api.lib.BaseApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The record of hidden files: each batch adds its lines (type and path) to the app's file
 * "history".
 */
public class History {

    private static final StringBuilder batch = new StringBuilder();

    public static synchronized void beginBatch() {
        batch.setLength(0);
    }

    public static synchronized void add(int type, String path) {
        batch.append(type).append(' ').append(path).append('\n');
    }

    public static synchronized void endBatch() {
        try (FileWriter out = new FileWriter(new File(BaseApp.getContext().getFilesDir(), "history"), true)) {
            out.write(batch.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

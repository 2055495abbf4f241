package com.valvatec.lock;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Counts the media scans queued with addPending; once finish() was called and every scan is done,
 * runs its task.
 */
public class ScannerCallback implements MediaScannerConnection.OnScanCompletedListener {

    private final Runnable task;
    private int pending;
    private boolean finished;

    public ScannerCallback(Runnable task) {
        this.task = task;
    }

    public synchronized void addPending(int count) {
        pending += count;
    }

    public synchronized void finish() {
        finished = true;
        check();
    }

    @Override
    public synchronized void onScanCompleted(String path, Uri uri) {
        pending--;
        check();
    }

    private void check() {
        if (finished && pending == 0) {
            finished = false;
            task.run();
        }
    }
}

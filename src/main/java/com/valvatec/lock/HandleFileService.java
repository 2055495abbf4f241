/*
 * Moves media files between the device's gallery folders and the app's safe on a background
 * worker, one queued start request at a time. A client starts a task through startFileTask or
 * startTask, then binds to get the service's Messenger; any message it sends with replyTo becomes
 * the reply target, what 3 cancels and what 4 acknowledges the result. Hiding walks the selected
 * positions, saves a thumbnail, hides each file, records it in the safe and deletes the hidden ids
 * from the media store in batches. Unhiding restores files and feeds them to the media scanner,
 * and the task ends only after those scans complete. Progress goes to an ongoing notification and
 * to the client as what 5 messages, and the final message carries the failed paths.
 */
package com.valvatec.lock;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.History;
import com.valvatec.api.MediaCore;
import com.valvatec.api.NormalApi;
import com.valvatec.api.SafeApi;
import com.valvatec.api.lib.Utils;
import com.valvatec.api.lib.io.ImageMaster;
import com.valvatec.lock.meta.FileData;
import com.valvatec.lock.meta.MCommonFile;
import com.valvatec.model.FolderEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 * <li>work in the background to copy photo/video files without blocking user
 *      interaction.
 * <li>the architecture look like this:
 *      |--------------|        msg            |---------------|
 *      | Photo Hide   | <---------------------| HandleService |
 *      | Unhide Video | ---------------------> |               |
 *      |--------------|      data block       |---------------|
 * </pre>
 */

public class HandleFileService extends IntentService {

    /**
     * Created in onCreate on the main looper, so client messages are handled on the main thread
     * while onHandleIntent runs on the worker thread; the flags it sets are volatile for that
     * reason.
     */
    HandleHandler handler;

    //handler's reference to messenger
    Messenger serviceMessenger;
    // who to send message
    Messenger clientMessenger;

    /**
     * Notification id shared by updateProgress, which posts the progress, and waitAndStop, which
     * cancels it.
     */
    private static final int copyingId = 1;
    //notification builder
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Set by showNotification; updateProgress and waitAndStop rely on it having run for the
     * current task.
     */
    private NotificationManager notificationManager;
    //entry size total
    public int total;
    //entry size processed
    public int progress;

    /**
     * cancelled is set by a what 3 message and polled by the hide and unhide loops over entries
     * and files; finished is set by a what 4 message and waited on in waitAndStop; scanning stays
     * true from the start of an unhide task until ScanDone clears it.
     */
    volatile boolean cancelled = false;
    volatile boolean finished = false;
    volatile boolean scanning = false;
    /**
     * One flag per position of the current entry's file list, or of the directory listing in file
     * mode; only true positions are processed, and its length bounds each loop.
     */
    boolean[] selects;

    /**
     * One-based number of the entry or subdirectory being processed, sent to the client in the top
     * bits of each progress message; single-entry tasks set it to 1.
     */
    int entryIndex = 0;
    /**
     * Paths that could not be moved, reset per task and sent under the key fails with the result.
     */
    ArrayList failures = new ArrayList();
    /**
     * Chooses the notification title: true while hiding, false while unhiding.
     */
    boolean encrypting;

    /**
     * Created per unhide task around a ScanDone; each scanFile call first registers its path count
     * through addPending.
     */
    ScannerCallback scannerCallback;
    /**
     * Kind of media for the task, passed to the safe's entry lookups.
     */
    int fileType;
    /**
     * The start id of the task being handled: its stop leaves the tasks started after it queued.
     */
    int startId;

    public HandleFileService() {
        super("worker");
    }

    /**
     * Queues a task that hides selected items of a directory; selects must line up with the
     * listing MCommonFile.listFiles gives for that directory, and total is the count shown in
     * progress.
     */
    public static void startFileTask(int total, boolean[] selects, File file) {
        App.getContext().startService(new Intent(App.getContext(), HandleFileService.class)
                .putExtra("total", total)
                .putExtra("selects", selects)
                .putExtra("file", file));
    }

    /**
     * Queues a move between gallery folders and the safe: encrypt travels under the key normal,
     * and true means hide. entries holds folder entry ids; with isFolder false only the first id
     * is used, and selects chooses its files.
     */
    public static void startTask(int fileType, int total, boolean[] selects, boolean encrypt, boolean isFolder, ArrayList entries) {
        App.getContext().startService(new Intent(App.getContext(), HandleFileService.class)
                .putExtra("fileType", fileType)
                .putExtra("total", total)
                .putExtra("selects", selects)
                .putExtra("normal", encrypt)
                .putExtra("folder", isFolder)
                .putIntegerArrayListExtra("entries", entries));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new HandleHandler(getMainLooper(), this);
        serviceMessenger = new Messenger(handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding hands out the service's Messenger; a client must send at least one message with
        // replyTo set before it receives progress or the result.
        return serviceMessenger.getBinder();
    }

    /**
     * Waits for the client's acknowledgement, then clears the notification and stops. Each pass
     * sleeps 100 ms and the loop breaks when count reaches 11, so without a what 4 message it
     * gives up after about 1.1 seconds.
     */
    public void waitAndStop() {
        // wait at most about a second for the finished flag
        int count = 0;
        while (!finished) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;
            if (count > 10) break;
        }
        // 清理工作
        notificationManager.cancel(copyingId);
        stopSelf(startId);
    }

    /**
     * Blocks the worker with no time limit while scanning is true; in this code only ScanDone.run
     * clears it, after the result is sent and the stop requested.
     */
    public void waitForScan() {
        while (scanning) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each task starts afresh, even when the service stays alive between tasks.
        startId = intent.getIntExtra("startId", 0);
        cancelled = false;
        entryIndex = 0;
        failures = new ArrayList();
        selects = intent.getBooleanArrayExtra("selects");
        total = intent.getIntExtra("total", 0);
        File destination;
        ArrayList<Integer> entries = intent.getIntegerArrayListExtra("entries");
        // hide the selected files of a directory
        if ((destination = (File) intent.getSerializableExtra("file")) != null) {
            encrypting = true;
            hideSelectedFiles(destination, selects);
        } else {
            // between normal and safe folder to copy file
            boolean normal;
            fileType = intent.getIntExtra("fileType", 0);
            // normal carries startTask's encrypt flag: true moves gallery files into the safe.
            if ((normal = intent.getBooleanExtra("normal", false))) {
                encrypting = true;
                if (intent.getBooleanExtra("folder", false)) {
                    hideFolders(entries);
                } else {
                    // Single-entry tasks use only the first id and keep the selects from the
                    // intent; passing true makes the entry method send the result and stop the
                    // task itself.
                    entryIndex = 1;
                    hideEntry(NormalApi.getInstance(this).getEntry(entries.get(0)), true);
                }
            } else {
                encrypting = false;
                // Raised before any scan starts, so the waitForScan at the end of the task holds
                // until ScanDone clears it.
                scanning = true;
                scannerCallback = new ScannerCallback(new ScanDone(this));
                if (intent.getBooleanExtra("folder", false)) {
                    unhideFolders(entries);
                } else {
                    entryIndex = 1;
                    unhideEntry(SafeApi.getInstance(this).getEntry(fileType, entries.get(0)), true);
                }
            }
        }
    }

    /**
     * Hides every file of each listed gallery folder in turn: all entries are looked up first,
     * then for each one selects is refilled with true, total becomes its file count and entryIndex
     * advances, so progress restarts per folder. The result and stop come once after the loop, and
     * a cancel takes effect after the current folder.
     */
    private void hideFolders(ArrayList entryIds) {
        int total;
        ArrayList entries = new ArrayList();

        for (Object entryId : entryIds) {
            int id = (Integer) entryId;
            entries.add(NormalApi.getInstance(this).getEntry(id));
        }
        for (Object item : entries) {
            FolderEntry entry = (FolderEntry) item;
            entryIndex++;
            total = entry.getFiles().size();
            selects = new boolean[total];
            Arrays.fill(selects, true);
            this.total = total;
            hideEntry(entry, false);
            if (cancelled) break;
        }
        sendResult();
        waitAndStop();
    }

    /**
     * Reads clientMessenger once into a local so an onUnbind on the main thread cannot clear it
     * between the null check and the send; what 3 reports a cancelled task, what 4 a finished one,
     * and send errors are only logged.
     */
    final void sendResult() {
        final Messenger c = clientMessenger;
        try {
            if (c != null) {
                Message result = Message.obtain();
                if (cancelled) {
                    result.what = 3;
                } else {
                    result.what = 4;
                }

                //add failure list
                if (failures.size() > 0) {
                    Bundle data = new Bundle();
                    data.putStringArrayList("fails", failures);
                    result.setData(data);
                }

                c.send(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same per-folder loop as hideFolders but from the safe, and reports nothing itself:
     * unhideEntry gets false, then finish marks that no more scans will be added and waitForScan
     * holds the worker until ScanDone has reported and stopped the task.
     */
    private void unhideFolders(ArrayList entryIds) {
        int total;
        ArrayList entries = new ArrayList();

        for (Object entryId : entryIds) {
            int id = (Integer) entryId;
            entries.add(SafeApi.getInstance(this).getEntry(fileType, id));
        }
        for (Object item : entries) {
            FolderEntry entry = (FolderEntry) item;
            entryIndex++;
            total = entry.getFiles().size();
            selects = new boolean[total];
            this.total = total;
            Arrays.fill(selects, true);
            unhideEntry(entry, false);
            if (cancelled) break;
        }
        // finish scan
        scannerCallback.finish();
        waitForScan();
    }

    /**
     * Restores the selected files of one safe entry to the entry's path, creating that folder
     * first. Each restored path loses its saved thumbnail and is queued for the media scanner in
     * groups of four; the remainder goes after the loop, and a failed path is logged and added to
     * failures.
     */
    private void unhideEntry(FolderEntry entry, boolean scanBackground) {
        //use this to notify media store to regenerate image thumb nails when file is unhide
        ArrayList scanMoving = new ArrayList();

        try {
            progress = 0;
            showNotification();
            ContentResolver cr = getContentResolver();
            String path;
            // ArrayList in order to use remove method
            ArrayList files = entry.getFiles();
            //create folder if unhide there.
            new File(entry.path).mkdirs();
            History.beginBatch();
            // Walks backwards: files.remove(position) shifts only later elements, and those were
            // already visited.
            for (int position = selects.length - 1; position >= 0; position--) {
                if (selects[position]) {
                    path = (String) files.get(position);
                    // success copy files
                    if (MediaCore.unhide(path)) {
                        files.remove(position);
                        deleteCopy(cr, path, 0);
                        scanMoving.add(path);
                        // scan every 4 photo
                        if (scanMoving.size() == 4) {
                            // Registers the four paths before handing them to the scanner; with 10
                            // restored paths this runs twice and the last 2 go through the block
                            // after the loop.
                            scannerCallback.addPending(4);
                            MediaScannerConnection.scanFile(App.getContext(),
                                    (String[]) scanMoving.toArray(new String[scanMoving.size()]),
                                    null,
                                    scannerCallback);
                            scanMoving.clear();
                        }

                    } else {
                        Utils.logError(path + " error: " + MediaCore.getLastError());
                        failures.add(path);
                    }

                    progress += 1;
                    updateProgress();

                }
                if (cancelled) break;
            }
            // Runs after a cancel too: the history batch closes, the safe is saved and the gallery
            // side reloads.
            History.endBatch();
            SafeApi.getInstance(this).save();
            NormalApi.getInstance(this).reload();
            // scan the rest
            if (scanMoving.size() > 0) {
                scannerCallback.addPending(scanMoving.size());
                //callback will be call when all files are scanned.
                MediaScannerConnection.scanFile(App.getContext(),
                        (String[]) scanMoving.toArray(new String[scanMoving.size()]),
                        null,
                        scannerCallback);
                scanMoving.clear();
            }

            // 清理通知
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
            // What moved before the failure stays recorded, and the failure is reported.
            History.endBatch();
            SafeApi.getInstance(this).save();
            failures.add(entry.path);
        } finally {
            // waiting all entry finished
            if (scanBackground) {
                // wait scan photo finished
                scannerCallback.finish();
                waitForScan();
            }
        }
    }

    /**
     * Removes the thumbnail that saveThumbnail stored for path before the file was hidden.
     */
    private void deleteCopy(ContentResolver cr, String path, long id) {
        // delete the saved thumbnail
        String origin = MediaCore.getThumbnailPath(path, true);
        File file = new File(origin);
        file.delete();
    }

    /**
     * Builds a fresh ongoing notification for the current entry without posting it; the first
     * updateProgress call posts it, with a title that follows encrypting.
     */
    void showNotification() {
        Bitmap largeIcon = ((BitmapDrawable) getResources()
                .getDrawable(R.drawable.icon)).getBitmap();
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_action_secure)
                .setLargeIcon(largeIcon)
                .setOngoing(true)
                .setContentTitle(getString(titleRes()))
                .setTicker(getString(titleRes()));

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    private int titleRes() {
        return encrypting ? R.string.encrypt_title : R.string.decrypt_title;
    }

    /**
     * Posts progress to the notification and, when a client is bound, a what 5 message. arg1 is
     * progress and arg2 packs entryIndex from bit 24 up over total; for example entry 2 with total
     * 30 gives 2 << 24 | 30 = 33554462, so total must stay below 16777216 to keep the fields
     * apart.
     */
    void updateProgress() {
        notificationBuilder.setContentText((progress + "/" + total))
                .setProgress(total, progress, false);
        notificationManager.notify(copyingId, notificationBuilder.build());

        try {
            if (clientMessenger != null) {
                Message result = Message.obtain();
                result.what = 5;
                result.arg1 = progress;
                result.arg2 = (entryIndex << 24) | total;
                clientMessenger.send(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Drops the client so later progress and results are not sent to it; the cancelled and
        // finished flags keep their values.
        clientMessenger = null;
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onHandleIntent reads the task's own start id from its intent.
        intent.putExtra("startId", startId);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Hides the selected files of one gallery folder into the safe entry found by fileType and the
     * folder's path. Each position, from last to first, gets a thumbnail saved before the file is
     * hidden; on success its media-store id is queued for deletion, the path joins the safe entry
     * and both the file and id lists lose that position. After the loop the history batch closes,
     * the safe is saved, an emptied folder leaves the gallery list and the queued ids are deleted
     * from the media store.
     */
    void hideEntry(FolderEntry normal, boolean scanBackground) {
        String path;
        try {
            progress = 0;
            showNotification();
            ContentResolver cr = getContentResolver();
            long id;
            ArrayList remove = new ArrayList();
            ArrayList files = normal.getFiles();
            // safe folder entry from hidden
            FolderEntry safe = SafeApi.getInstance(this).getEntryByPath(fileType, normal.path);
            History.beginBatch();
            int i = selects.length - 1;
            int b;
            for (; i >= 0; i--) {
                if (selects[i]) {
                    path = (String) files.get(i);
                    id = normal.getId(i);
                    // save thumb nail
                    saveThumbnail(cr, normal.type, path, id);
                    if (MediaCore.hide(path, normal.type)) {
                        remove.add(id);
                        safe.add(path);
                        files.remove(i);
                        normal.getIds().remove(i);
                    } else {
                        // 1: drop the record, 2: report a failure
                        b = MediaCore.getLastError();
                        if (b == 1) {
                            remove.add(id);
                            files.remove(i);
                            normal.getIds().remove(i);
                        } else if (b == 2) {
                            failures.add(path);
                        }
                    }
                    progress += 1;
                    updateProgress();
                }
                if (cancelled) break;
            }
            History.endBatch();
            SafeApi.getInstance(this).save();
            if (normal.count() == 0)
                NormalApi.getInstance(this).getEntries().remove(normal);

            // delete remove contents
            i = remove.size();
            int count = (int) Math.ceil(remove.size() / 20.0);
            Uri uri = FileData.getContentUri(normal.type);
            // No delete runs when FileData has no content uri for the folder's type.
            if (uri != null) {
                int en;
                int st;
                int k;
                for (b = 0; b < count; b++) {
                    st = b * 20;
                    en = (b + 1) * 20;
                    en = en > i ? i : en;
                    k = en - 1;
                    StringBuilder sb = new StringBuilder(" ( ");
                    // delete these ids
                    while (st < k) {
                        sb.append(remove.get(st)).append(", ");
                        st++;
                    }
                    sb.append(remove.get(k)).append(" ) ");
                    cr.delete(uri, "_id in " + sb.toString(), null);
                }
            }
            stopForeground(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            // What moved before the failure stays recorded, and the failure is reported.
            History.endBatch();
            SafeApi.getInstance(this).save();
            failures.add(normal.path);
        } finally {
            // Single-entry hides report and stop here; hideFolders does both once after its loop.
            if (scanBackground) {
                sendResult();
                waitAndStop();
            }
        }
    }

    /**
     * Writes the bitmap to path as PNG, closing the stream through try-with-resources; any error
     * is only logged.
     */
    public static void saveBitmap(String path, Bitmap b) {
        try {
            File file = new File(path);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                b.compress(Bitmap.CompressFormat.PNG, 50, fos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a preview of a file before it is hidden, at MediaCore.getThumbnailPath(path, true).
     * The file itself is decoded first. If that fails, the media store's mini thumbnail is fetched
     * by id for type 0 (image) or 1 (video); any other type or a missing thumbnail is only logged.
     */
    public static void saveThumbnail(ContentResolver cr, int type, String path,
                                     long id) {

        Bitmap b = ImageMaster.loadBitmap(path);
        if (b != null && !b.isRecycled()) {
            saveBitmap(MediaCore.getThumbnailPath(path, true), b);
        } else {
            switch (type) {
                case 0:
                    b = imageThumbnail(cr, id);
                    break;
                case 1:
                    b = videoThumbnail(cr, id);
                    break;
            }
            if (b != null) {
                saveBitmap(MediaCore.getThumbnailPath(path, true), b);
                b.recycle();
            } else {
                Utils.log("fails save thumbnail " + path);
            }
        }
    }

    /**
     * Hides a single gallery file outside the task queue. The thumbnail is saved first; on success
     * the path joins the safe entry with the same type and path, is recorded in its own history
     * batch, leaves the gallery entry, which is dropped once empty, and its media-store row is
     * deleted by id. A failure shows a toast and returns false.
     */
    static boolean hideFile(FolderEntry entry, String path, long id) {
        boolean success = false;
        Context c = App.getContext();

        ContentResolver cr = c.getContentResolver();
        // snapshot for later thumbnail
        saveThumbnail(cr, entry.type, path, id);
        if (MediaCore.hide(path, entry.type)) {
            SafeApi.getInstance(c).getEntryByPath(entry.type, entry.path).add(path);
            History.beginBatch();
            History.add(entry.type, path);
            History.endBatch();
            entry.remove(path);
            if (entry.count() == 0) {
                NormalApi.getInstance(c).getEntries().remove(entry);
            }

            // delete from media store
            Uri uri = FileData.getContentUri(entry.type);
            cr.delete(uri, "_id = " + id, null);
            success = true;
        } else {
            Toast.makeText(c, R.string.hide_fail, Toast.LENGTH_SHORT).show();
        }
        return success;
    }

    /**
     * Restores a single safe file: on success its saved thumbnail is deleted, the scanner indexes
     * the path with no callback, the gallery list reloads, the path leaves the safe entry and the
     * safe is saved. When MediaCore.unhide fails it returns false and changes nothing.
     */
    static boolean unhideFile(FolderEntry entry, String path, long id) {
        boolean success = false;
        //success
        if (MediaCore.unhide(path)) {
            File file = new File(MediaCore.getThumbnailPath(path, true));
            file.delete();
            //let android scan
            MediaScannerConnection.scanFile(App.getContext(), new String[]{path}, null, null);
            NormalApi.getInstance(App.getContext()).reload();
            entry.remove(path);
            SafeApi.getInstance(App.getContext()).save();
            success = true;
        }

        return success;
    }

    /**
     * Runs a directory task; errors are logged, and the finally sends the result and stops the
     * task either way.
     */
    void hideSelectedFiles(File dir, boolean[] selects) {
        try {
            progress = 0;
            showNotification();
            scanSelectedFiles(dir, selects);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sendResult();
            waitAndStop();
        }
    }

    /**
     * selects is indexed against the directory listing, so it must follow that list's order and be
     * no longer than it. A selected subdirectory goes whole to hideDirectory with its own
     * entryIndex, and its errors are logged so the rest continue. A selected file is hidden as
     * type 2 and, on success, collected for the directory's own safe entry.
     */
    private void scanSelectedFiles(File dir, boolean[] selects) {
        List files = MCommonFile.listFiles(dir);
        List list = new ArrayList();

        for (int i = 0; i < selects.length; i++) {
            if (selects[i]) {
                File file = (File) files.get(i);
                // has folder
                if (file.isDirectory()) {
                    entryIndex++;
                    try {
                        hideDirectory(file);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    String path = file.getAbsolutePath();
                    if (MediaCore.hide(path, 2)) {
                        list.add(path);
                    }
                    // Progress counts every attempted file, hidden or not.
                    progress += 1;
                    updateProgress();
                }
            }
        }

        try {
            recordHiddenFiles(dir, list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the files of one subdirectory from last to first and records them under that
     * subdirectory's path; the loop stops at the first directory it meets.
     */
    private void hideDirectory(File file) {
        List list = MCommonFile.listFiles(file);
        List result = new ArrayList();
        String path;
        for (int i = list.size() - 1; i >= 0; i--) {
            File f = (File) list.get(i);
            // no more sub directory
            if (f.isDirectory())
                break;
            path = f.getAbsolutePath();
            if (MediaCore.hide(path, 2)) {
                result.add(path);
            }
            progress += 1;
            updateProgress();

        }
        recordHiddenFiles(file, result);

    }

    /**
     * Adds hidden paths to the type 2 safe entry for the file's path and saves; an empty list
     * changes and saves nothing.
     */
    private void recordHiddenFiles(File file, List list) {
        if (list.size() > 0) {
            SafeApi.getInstance(this).getEntryByPath(2, file.getAbsolutePath()).getFiles().addAll(list);
            SafeApi.getInstance(this).save();
        }
    }

    /**
     * Returns the media store's mini video thumbnail for id; the result can be null, which
     * saveThumbnail checks.
     */
    public static Bitmap videoThumbnail(ContentResolver cr, long id) {
        return MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
    }

    /**
     * Same as videoThumbnail for images, also possibly null.
     */
    public static Bitmap imageThumbnail(ContentResolver cr, long id) {
        return MediaStore.Images.Thumbnails.getThumbnail(cr, id,
                MediaStore.Images.Thumbnails.MINI_KIND, null);
    }

    /**
     * Takes the client's messages: their replyTo receives the progress and the result; what 3
     * cancels the task, what 4 tells that the result arrived, so the service may stop.
     */
    static class HandleHandler extends Handler {
        final HandleFileService service;

        HandleHandler(Looper looper, HandleFileService service) {
            super(looper);
            this.service = service;
        }

        /**
         * Every message with replyTo replaces the client; replyTo and what are read independently,
         * so one message can both register the client and cancel.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.replyTo != null)
                service.clientMessenger = msg.replyTo;
            if (msg.what == 3)
                service.cancelled = true;
            else if (msg.what == 4)
                service.finished = true;
        }
    }

    /**
     * Run when every scan of the unhidden files is done: reloads the gallery's folders, which now
     * hold those files again, reports to the client, stops this task and only then lets the waiting
     * worker go on to the next one.
     */
    static class ScanDone implements Runnable {
        final HandleFileService service;

        ScanDone(HandleFileService service) {
            this.service = service;
        }

        @Override
        public void run() {
            NormalApi.getInstance(service).reload();
            service.sendResult();
            service.waitAndStop();
            service.scanning = false;
        }
    }
}

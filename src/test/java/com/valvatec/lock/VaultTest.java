/*
 * Exercises the vault screens end to end. ExploreFolder holds hidden pictures, or videos with the
 * "video" extra. ExploreCommonFolder holds hidden files. The pickers they open choose what to
 * hide. The nested Store provider answers media queries and deletes from an in-memory SQLite
 * database. HandleFileService does the hiding and unhiding, and encrypt runs it the way the host
 * would. Every screen is opened through open, then settle drains the AsyncTask executor and the
 * main looper. Only after that are lists read, row by row, from each adapter's R.id.name text.
 */
package com.valvatec.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.MediaCore;
import com.valvatec.api.SafeApi;
import com.valvatec.lock.meta.FileData;
import com.valvatec.lock.meta.MCommonFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    /** The host's media store: a table of pictures and one of videos. */
    public static class Store extends ContentProvider {
        /**
         * Static so the helpers reach the tables without the provider instance. deletes counts
         * every delete call, refused ones included. refuse makes delete throw SecurityException.
         */
        static SQLiteDatabase db;
        static int deletes;
        static boolean refuse;

        /**
         * Called when setUp registers the provider, so each test gets a fresh in-memory database
         * and reset counters.
         */
        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text)");
            db.execSQL("create table video (_id integer primary key, _data text)");
            deletes = 0;
            refuse = false;
            return true;
        }

        static String table(Uri uri) {
            // Any URI whose path contains "video" maps to the video table; every other URI maps to
            // images.
            return uri.getPath().contains("video") ? "video" : "images";
        }

        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return db.query(table(uri), columns, where, args, null, null, order);
        }

        @Override public int delete(Uri uri, String where, String[] args) {
            // Counted before the refuse check, so a refused call still adds one.
            deletes++;
            if (refuse)
                throw new SecurityException();
            return db.delete(table(uri), where, args);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // insert, update and getType do nothing; tests add rows directly through db.
            return null;
        }

        @Override public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }

        @Override public String getType(Uri uri) {
            return null;
        }
    }

    App app = (App) RuntimeEnvironment.getApplication();
    HandleFileService service;

    /**
     * The provider comes first so later loads find it. The started services are then cleared, so
     * encrypt's last started intent is always one the test itself caused.
     */
    @Before public void setUp() {
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        service = Robolectric.buildService(HandleFileService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HandleFileService.class), service.onBind(null));
        shadowOf(app).clearStartedServices();
        // Each test has new storage; the app reads where it is once per process.
        MCommonFile.root = Environment.getExternalStorageDirectory();
    }

    static File file(String path) throws Exception {
        // Each file holds its own relative path as text, so every file is non-empty and distinct.
        // FileWriter overwrites an existing file.
        File file = new File(MCommonFile.root, path);
        file.getParentFile().mkdirs();
        new FileWriter(file).append(path).close();
        return file;
    }

    /** A file of the gallery (type 0 pictures, 1 videos) with its row in the media store. */
    static String media(int type, String folder, String name) throws Exception {
        // The row goes into whichever table FileData.getContentUri(type) maps to. The absolute
        // path returned is the same _data value the row holds.
        File file = file(folder + "/" + name);
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        Store.db.insert(Store.table(FileData.getContentUri(type)), null, row);
        return file.getPath();
    }

    static int rows(int type) {
        return (int) DatabaseUtils.queryNumEntries(Store.db, Store.table(FileData.getContentUri(type)));
    }

    /** A file put into the vault as a finished hide leaves it. */
    File hidden(int type, String path) throws Exception {
        // Skips the service: MediaCore.hide moves the file, then the SafeApi entry for its parent
        // folder records the original path. The returned File is that original path, which the
        // unhide tests expect to reappear.
        File file = file(path);
        MediaCore.hide(file.getPath(), type);
        SafeApi.getInstance(app).getEntryByPath(type, file.getParent()).add(file.getPath());
        return file;
    }

    /** Lets the loads end and their results reach the screens. */
    static void settle() throws Exception {
        // Each round queues an empty FutureTask behind everything already on the serial executor
        // and waits for it, so earlier AsyncTasks have run. Idling the main looper then runs their
        // results. Three rounds let a load started from another load's result finish as well.
        for (int i = 0; i < 3; i++) {
            FutureTask<Object> done = new FutureTask<Object>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            done.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The screen is opened with the very intent that was started, so its extras, such as
        // "video", reach it.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static AbsListView list(Activity screen) {
        return (AbsListView) screen.findViewById(R.id.abs_list);
    }

    static String cell(Activity screen, int position) {
        AbsListView list = list(screen);
        // A fresh row view is built per call with a null convertView, so it shows the adapter's
        // current data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
    }

    /**
     * Row names are joined by single spaces, for example "a b e 0.txt c.txt".
     */
    static String names(Activity screen) {
        String names = "";
        for (int i = 0; i < list(screen).getAdapter().getCount(); i++)
            names += (i > 0 ? " " : "") + cell(screen, i);
        return names;
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title)).getText().toString();
    }

    static void longPress(Activity screen, int position) {
        // Calls the long-click listener directly with a null view and id 0; only the position
        // matters to it.
        list(screen).getOnItemLongClickListener().onItemLongClick(list(screen), null, position, 0);
    }

    /** Taps encrypt and, as the host, runs the service's task and scans the files it asks for into the store. */
    void encrypt(Activity screen) throws Exception {
        // The last started service intent is the task the tap sent. It runs on its own thread
        // while this thread keeps idling the main looper, which the service's posts need. When the
        // worker sleeps with a timeout during a scan, each saved scanner path is put into the
        // video or images table by its .mp4 suffix, and onScanCompleted is called for it. join(20)
        // keeps each round short.
        screen.findViewById(R.id.encrypt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        Intent task = started.get(started.size() - 1);
        Thread worker = new Thread(() -> service.onHandleIntent(task));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (worker.getState() == Thread.State.TIMED_WAITING && service.scanning)
                for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
                    ContentValues row = new ContentValues();
                    row.put("_data", path);
                    Store.db.insert(path.endsWith(".mp4") ? "video" : "images", null, row);
                    service.scannerCallback.onScanCompleted(path, null);
                }
            worker.join(20);
        }
        settle();
    }

    @Test public void emptyPictureVaultStaysWithTipsAddButtonAndPrompts() throws Exception {
        // Shown dialogs accumulate over the whole test. A count of 1 on the first three openings
        // and 2 on the fourth means one prompt on the first opening and another on the fourth.
        for (int opening = 1; opening <= 4; opening++) {
            ExploreFolder vault = open(ExploreFolder.class, new Intent(app, ExploreFolder.class));
            assertFalse(vault.isFinishing());
            assertEquals("Hidden pictures", title(vault));
            assertTrue(vault.findViewById(R.id.tips).isShown() && vault.findViewById(R.id.add).isShown());
            assertEquals(opening < 4 ? 1 : 2, ShadowDialog.getShownDialogs().size());
        }
    }

    @Test public void hidesSelectedFoldersFromTheGallery() throws Exception {
        media(0, "Pictures", "c.jpg");
        // Files 10 to 54 plus a.jpg give 46 pictures in Camera, so the gallery reads "Camera (46)"
        // next to "Pictures (1)". Each folder is named by its last path segment.
        for (int i = 10; i < 55; i++)
            media(0, "DCIM/Camera", i + ".jpg");
        String a = media(0, "DCIM/Camera", "a.jpg");
        ExploreFolder vault = open(ExploreFolder.class, new Intent(app, ExploreFolder.class));
        vault.findViewById(R.id.add).performClick();
        Activity gallery = next(vault);
        assertEquals(2, list(gallery).getCount());
        assertEquals("Camera (46)", cell(gallery, 0));
        assertEquals("Pictures (1)", cell(gallery, 1));

        longPress(gallery, 0);
        // Hiding Camera moves a.jpg into the vault with a thumbnail and leaves only the Pictures
        // row. The delete count is the number of calls made to Store, not the number of rows
        // removed.
        encrypt(gallery);
        assertFalse(new File(a).exists());
        assertTrue(new File(MediaCore.getHiddenPath(a)).exists() && new File(MediaCore.getThumbnailPath(a, false)).exists());
        assertEquals(1, rows(0));
        assertEquals(3, Store.deletes);
        assertEquals("Pictures (1)", cell(gallery, 0));

        gallery.onBackPressed();
        // The gallery's result code is handed to the vault with receiveResult. The vault then
        // reloads and lists the newly hidden Camera folder.
        shadowOf(vault).receiveResult(shadowOf(vault).getNextStartedActivityForResult().intent, shadowOf(gallery).getResultCode(), null);
        settle();
        assertEquals(1, list(vault).getCount());
        assertEquals("Camera (46)", cell(vault, 0));
    }

    @Test public void hidesVideosOfAFolderAndPlaysThem() throws Exception {
        String v1 = media(1, "Movies", "v1.mp4");
        media(1, "Movies", "v2.mp4");
        Intent videos = new Intent(app, ExploreFolder.class).putExtra("video", true);
        ExploreFolder vault = open(ExploreFolder.class, videos);
        assertEquals("Hidden videos", title(vault));
        vault.findViewById(R.id.add).performClick();
        Activity gallery = next(vault);
        // Video mode goes one level deeper: the gallery's folder opens the folder screen, and
        // long-pressing its first video (v1) hides it and leaves one row and one list entry.
        list(gallery).performItemClick(null, 0, 0);
        Activity folder = next(gallery);
        longPress(folder, 0);
        encrypt(folder);
        assertEquals(1, rows(1));
        assertEquals(1, list(folder).getCount());

        vault = open(ExploreFolder.class, videos);
        assertEquals("Movies (1)", cell(vault, 0));
        list(vault).performItemClick(null, 0, 0);
        folder = next(vault);
        list(folder).performItemClick(null, 0, 0);
        // Tapping the hidden video opens a player whose content view holds a VideoView. It plays
        // the file at v1's hidden path.
        VideoView video = (VideoView) ((ViewGroup) next(folder).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(MediaCore.getHiddenPath(v1), shadowOf(video).getVideoPath());
    }

    @Test public void reportsFilesThatCannotMoveAndDropsGoneOnes() throws Exception {
        String ok = media(0, "DCIM", "ok.jpg");
        String gone = media(0, "DCIM", "gone.jpg");
        String stuck = media(0, "DCIM", "stuck.jpg");
        String picture = media(0, "Pictures", "p.jpg");
        String shot = media(0, "Screenshots", "s.jpg");
        // gone has a row but no file. stuck cannot move because a directory already sits at its
        // hidden path.
        new File(gone).delete();
        new File(MediaCore.getHiddenPath(stuck)).mkdirs();
        ExploreFolder vault = open(ExploreFolder.class, new Intent(app, ExploreFolder.class));
        vault.findViewById(R.id.add).performClick();
        Activity gallery = next(vault);
        longPress(gallery, 0);
        encrypt(gallery);
        assertFalse(new File(ok).exists());
        assertTrue(new File(stuck).exists());
        assertEquals(3, rows(0)); // stuck, and the two other folders
        assertEquals("DCIM (1)", cell(gallery, 0));
        // The alert names only stuck, so the missing file is not reported; its row is dropped all
        // the same.
        assertEquals(stuck, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The service lives on: the next task reports only its own failures.
        longPress(gallery, 1);
        encrypt(gallery);
        assertFalse(new File(picture).exists());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        // A media store that refuses the delete is reported, not shown as success.
        Store.refuse = true;
        longPress(gallery, 1);
        encrypt(gallery);
        // When Store refuses the delete, the alert names the folder of s.jpg.
        assertEquals(new File(shot).getParent(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test public void selectionStartsOnLongPressAndLeavesOnBack() throws Exception {
        hidden(0, "A/a.jpg");
        hidden(0, "B/b.jpg");
        ExploreFolder vault = open(ExploreFolder.class, new Intent(app, ExploreFolder.class));
        // The long press starts selection on item 0. Each tap then toggles one item, so after
        // selecting 1 and deselecting 0 only item 1 stays selected and no screen opens.
        longPress(vault, 0);
        list(vault).performItemClick(null, 1, 0);
        list(vault).performItemClick(null, 0, 0);
        assertTrue(vault.findViewById(R.id.lock).isShown());
        assertFalse(vault.findViewById(R.id.add).isShown());
        assertFalse(vault.fileEditor.isSelected(0));
        assertTrue(vault.fileEditor.isSelected(1));
        assertEquals(null, shadowOf(vault).getNextStartedActivity());

        // The first back only leaves selection: it clears the marks and brings back the add
        // button. After that a tap opens ExploreSingleFolder, and a second back finishes the
        // vault.
        vault.onBackPressed();
        settle();
        assertFalse(vault.isFinishing() || vault.findViewById(R.id.lock).isShown() || vault.fileEditor.isSelected(1));
        assertTrue(vault.findViewById(R.id.add).isShown());
        list(vault).performItemClick(null, 1, 0);
        assertEquals(ExploreSingleFolder.class.getName(), shadowOf(vault).getNextStartedActivity().getComponent().getClassName());
        vault.onBackPressed();
        assertTrue(vault.isFinishing());
    }

    @Test public void opensHiddenPictureAndClosesEmptiedFolder() throws Exception {
        File a = hidden(0, "DCIM/a.jpg");
        File b = hidden(0, "DCIM/b.jpg");
        ExploreFolder vault = open(ExploreFolder.class, new Intent(app, ExploreFolder.class));
        list(vault).performItemClick(null, 0, 0);
        Activity folder = next(vault);
        // Position 1 is b.jpg, and the viewer's image is decoded from b's hidden path.
        list(folder).performItemClick(null, 1, 0);
        Activity viewer = next(folder);
        ImageView image = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(MediaCore.getHiddenPath(b.getPath()), shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath());

        longPress(folder, 0);
        list(folder).performItemClick(null, 1, 0);
        encrypt(folder);
        // Unhiding every file of the folder restores both files, and the folder screen finishes
        // with RESULT_OK.
        assertTrue(a.exists() && b.exists() && folder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
    }

    @Test public void unhidesWholeFolderBackToItsPlaceAndThePicker() throws Exception {
        File a = hidden(0, "DCIM/a.jpg");
        File b = hidden(0, "DCIM/b.jpg");
        ExploreFolder vault = open(ExploreFolder.class, new Intent(app, ExploreFolder.class));
        vault.findViewById(R.id.add).performClick();
        // With both pictures hidden and no media rows, the gallery finishes as soon as it opens.
        assertTrue(next(vault).isFinishing()); // the gallery has nothing to add yet
        longPress(vault, 0);
        encrypt(vault);
        assertTrue(a.exists() && b.exists());
        // Unhiding the whole folder asks the scanner for the restored paths. encrypt writes them
        // back into Store, which is why the gallery then reads "DCIM (2)" while the vault stays
        // open and empty.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(a.getPath()));
        assertEquals(0, list(vault).getCount());
        assertFalse(vault.isFinishing());
        vault.findViewById(R.id.add).performClick();
        assertEquals("DCIM (2)", cell(next(vault), 0));
    }

    @Test public void emptyFileVaultShowsTipsAndTheDialogOncePerDay() throws Exception {
        // The dialog count stays at 1 over two openings, so the second opening on the same day
        // shows none.
        for (int opening = 1; opening <= 2; opening++) {
            Activity vault = open(ExploreCommonFolder.class, new Intent(app, ExploreCommonFolder.class));
            assertEquals("Hidden files", title(vault));
            assertTrue(vault.findViewById(R.id.tips).isShown() && vault.findViewById(R.id.add).isShown());
            assertEquals(1, ShadowDialog.getShownDialogs().size());
        }
    }

    @Test public void browsesDirectoriesFirstAndClimbsBack() throws Exception {
        file("b/x.txt");
        file("a/y.txt");
        file("c.txt");
        file("0.txt");
        new File(MCommonFile.root, "e").mkdirs();
        Activity vault = open(ExploreCommonFolder.class, new Intent(app, ExploreCommonFolder.class));
        vault.findViewById(R.id.add).performClick();
        Activity browser = next(vault);
        // Folders come first and files after, each in name order, so the empty folder e sits at
        // position 2.
        assertEquals("a b e 0.txt c.txt", names(browser));
        list(browser).performItemClick(null, 1, 0);
        assertEquals("b", title(browser));
        assertEquals("x.txt", names(browser));
        browser.onBackPressed();
        // Opening the empty folder e shows the tips view. Back climbs one level at a time, and
        // back at the root finishes the browser.
        list(browser).performItemClick(null, 2, 0);
        assertTrue(browser.findViewById(R.id.tips).isShown());
        browser.onBackPressed();
        assertEquals("a b e 0.txt c.txt", names(browser));
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test public void hidesSelectedFilesAndFoldersByFolder() throws Exception {
        File sub = file("docs/sub/s.txt");
        File d1 = file("docs/d1.txt");
        File d2 = file("docs/d2.txt");
        File note = file("note.txt");
        Activity vault = open(ExploreCommonFolder.class, new Intent(app, ExploreCommonFolder.class));
        vault.findViewById(R.id.add).performClick();
        ExploreCommonFile browser = (ExploreCommonFile) next(vault);
        // Back during selection clears it without finishing the browser.
        longPress(browser, 1);
        browser.onBackPressed();
        assertFalse(browser.isFinishing() || browser.editor.isSelected(1));

        // Select all starts no screen. Hiding then takes the files directly inside the selected
        // folder and the root file note.txt, but not docs/sub/s.txt, so docs stays listed.
        browser.findViewById(R.id.select_all).performClick();
        assertEquals(null, shadowOf(browser).getNextStartedActivity());
        encrypt(browser);
        assertFalse(d1.exists() || d2.exists() || note.exists());
        assertTrue(sub.exists());
        assertEquals("docs", names(browser));
        browser.onBackPressed();
        shadowOf(vault).receiveResult(shadowOf(vault).getNextStartedActivityForResult().intent, shadowOf(browser).getResultCode(), null);
        settle();
        // Hidden files are grouped by parent folder, so note.txt appears under the root folder's
        // name after docs.
        assertEquals("docs " + MCommonFile.root.getName(), names(vault));
    }

    @Test public void opensHiddenEntryAndUnhidesFilesAndEntries() throws Exception {
        // Type 2 files are grouped into entries by parent folder, so the vault lists "x y" and
        // entry x lists its two files.
        File a = hidden(2, "x/a.txt");
        File b = hidden(2, "x/b.txt");
        File c = hidden(2, "y/c.txt");
        Activity vault = open(ExploreCommonFolder.class, new Intent(app, ExploreCommonFolder.class));
        assertEquals("x y", names(vault));
        list(vault).performItemClick(null, 0, 0);
        Activity entry = next(vault);
        assertEquals("a.txt b.txt", names(entry));
        longPress(entry, 0);
        list(entry).performItemClick(null, 1, 0);
        encrypt(entry);
        // Unhiding every file of an entry restores them and finishes the entry screen. Its result,
        // handed back by hand, leaves only y, and unhiding y from the vault empties it back to the
        // tips view.
        assertTrue(a.exists() && b.exists() && entry.isFinishing());

        shadowOf(vault).receiveResult(shadowOf(vault).getNextStartedActivityForResult().intent, shadowOf(entry).getResultCode(), null);
        settle();
        assertEquals("y", names(vault));
        longPress(vault, 0);
        encrypt(vault);
        assertTrue(c.exists() && vault.findViewById(R.id.tips).isShown());
    }
}

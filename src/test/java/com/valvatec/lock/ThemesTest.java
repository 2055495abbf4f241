/*
 * Drives the Themes activity and checks both of its tabs. The installed grid holds the default
 * theme, installed theme packages and an add cell. The online grid is built from the stored theme
 * names. Also covered: applying a tapped theme and the lock screen it starts, taking a picked
 * image as the "custom" theme, how setupThemeContext follows the stored theme, and going back.
 * Each Themes is opened through open and loaded, which wait for its loading thread and then run
 * the main looper, so posted results are in place before any assertion.
 */
package com.valvatec.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.applock.security.password.pro.space.R;
import com.valvatec.lock.async.ImageManager;
import com.valvatec.lock.meta.ThemeBridge;
import com.valvatec.lock.meta.ThemeGridHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = App.getConfigPreferences();

    /**
     * Keeps only the first entry of themeNames, which appliesTheTappedInstalledTheme shows to be
     * "default", so each test starts with just the built-in theme.
     */
    @Before
    public void reset() {
        // the lists outlive a test
        Themes.themeNames.subList(1, Themes.themeNames.size()).clear();
        Themes.addedThemes.clear();
        ThemeBridge.themeContext = null;
    }

    void install(String name) {
        // A PackageInfo holding only the name is enough for the package manager to report the
        // theme as installed; no launcher entry is added.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    File image(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // The source path is relative, so it resolves against the working directory and the tests
        // must run from the module root. Files.copy throws if the target already exists.
        Files.copy(Paths.get("src/main/res/drawable/theme_bg.png"), file.toPath());
        return file;
    }

    /** Starts Themes and runs what its loading thread posts. */
    Themes open(Intent intent) throws Exception {
        // setClass points the caller's intent at Themes and keeps its extras, such as
        // patter_in_ten.
        return loaded(Robolectric.buildActivity(Themes.class, intent.setClass(app, Themes.class)).setup());
    }

    /**
     * Thread.getAllStackTraces lists only live threads. Any thread whose class is declared inside
     * Themes is joined so its loading has ended, and idling the main looper then runs what it
     * posted.
     */
    static Themes loaded(ActivityController<Themes> controller) throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getClass().getEnclosingClass() == Themes.class)
                thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static ThemeGridHolder cell(Themes themes, int position) {
        // getView with a null convertView builds a fresh row, so the holder in its tag reflects
        // the adapter's current state.
        return (ThemeGridHolder) themes.localGrid.getAdapter().getView(position, null, themes.localGrid).getTag();
    }

    static boolean marked(Themes themes, int position) {
        return cell(themes, position).selected.getVisibility() == View.VISIBLE;
    }

    /**
     * getCreatedFromResId gives the resource id a drawable was loaded from, or -1 when it came
     * from elsewhere, as the picked image below does.
     */
    static int resource(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * With t.one installed and stored as the theme, the installed grid has three cells. Cell 0 is
     * default and unmarked, cell 1 is t.one and marked, and cell 2 is the add cell drawn from
     * add_theme.
     */
    @Test
    public void opensOnNewAndInstalledTabs() throws Exception {
        install("t.one");
        prefs.edit().putString("themes-new", "t.one").putString("theme", "t.one").commit();
        Themes themes = open(new Intent());
        assertEquals("Themes", themes.toolbar.getTitle());
        assertEquals(2, themes.tabHost.getTabCount());
        assertEquals("New", themes.tabHost.getTabAt(0).getText());
        assertEquals("Installed", themes.tabHost.getTabAt(1).getText());
        assertEquals(3, themes.localGrid.getAdapter().getCount());
        assertFalse(marked(themes, 0));
        assertTrue(marked(themes, 1));
        assertEquals(R.drawable.add_theme, resource(cell(themes, 2).preview.getDrawable()));
    }

    /**
     * Of the three stored names, t.one is dropped because it is installed and t.three because it
     * has no preview file. Only t.two is offered, and the spinner is hidden once the list has an
     * entry.
     */
    @Test
    public void offersStoredThemesNotInstalledWithAPreview() throws Exception {
        install("t.one");
        image(ImageManager.previewBase + "t.one");
        image(ImageManager.previewBase + "t.two");
        prefs.edit().putString("themes-new", "t.one;t.two;t.three").commit();
        Themes themes = open(new Intent());
        GridView grid = (GridView) themes.onlineView.findViewById(R.id.theme_grid);
        assertEquals(Collections.singletonList("t.two"), Themes.themeList);
        assertEquals(View.GONE, themes.onlineView.findViewById(R.id.progressBar).getVisibility());
        ImageView preview = null;
        // The preview loads off the main thread, so this polls up to 250 rounds of 20 ms of both
        // real and looper time, about five seconds. It stops once the first cell shows a drawable.
        for (int i = 0; i < 250 && (preview == null || preview.getDrawable() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            preview = grid.getChildCount() > 0 ? (ImageView) grid.getChildAt(0).findViewById(R.id.preview) : null;
        }
        assertTrue(preview.getDrawable() != null);

        // With the shadow's default, startActivity succeeds even for a package that is not
        // installed. The tap is therefore recorded as t.two.Explore with msg-theme-download set.
        grid.performItemClick(null, 0, 0);
        Intent explore = shadowOf(themes).getNextStartedActivity();
        assertEquals("t.two.Explore", explore.getComponent().getClassName());
        assertTrue(explore.getBooleanExtra("msg-theme-download", false));

        // From here on, startActivity throws for intents nothing resolves. t.two.Explore no longer
        // resolves, and the store listing resolves only to the registered browser, so the second
        // tap must open that listing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a phone: t.two is not installed
        Intent listing = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=t.two"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(listing, browser);
        grid.performItemClick(null, 0, 0);
        assertEquals(listing.getData(), shadowOf(themes).getNextStartedActivity().getData());
    }

    @Test
    public void onlineGridIsToldOfTheThemesLoadedAfterIt() throws Exception {
        image(ImageManager.previewBase + "t.two");
        prefs.edit().putString("themes-new", "t.two").commit();
        // Only create has run, so the observer is registered on the online adapter before loaded
        // waits for the loading thread and runs its posts.
        ActivityController<Themes> controller = Robolectric.buildActivity(Themes.class, new Intent(app, Themes.class)).create();
        final ArrayList<Object> told = new ArrayList<>();
        ((GridView) controller.get().onlineView.findViewById(R.id.theme_grid)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Copying themeList at each notification records both how often and with what the
                // adapter was told. The expected result is one call carrying t.two.
                told.addAll(Themes.themeList);
            }
        });
        loaded(controller.start().resume().visible());
        assertEquals(Collections.singletonList("t.two"), told);
    }

    /**
     * With neither themes-new nor themes stored, the online list is empty and the spinner stays
     * visible.
     */
    @Test
    public void onlineListFallsBackToTheStoredSetAndSpinsWhileEmpty() throws Exception {
        Themes themes = open(new Intent());
        assertTrue(Themes.themeList.isEmpty());
        assertEquals(View.VISIBLE, themes.onlineView.findViewById(R.id.progressBar).getVisibility());

        image(ImageManager.previewBase + "t.two");
        // Without themes-new, the "themes" string set is read instead. themeList is static and is
        // rebuilt by the second open.
        prefs.edit().putStringSet("themes", Collections.singleton("t.two")).commit();
        open(new Intent());
        assertEquals(Collections.singletonList("t.two"), Themes.themeList);
    }

    @Test
    public void appliesTheTappedInstalledTheme() throws Exception {
        install("t.one");
        prefs.edit().putString("themes-new", "t.one").commit();
        Themes themes = open(new Intent());
        assertEquals(Arrays.asList("default", "t.one"), Themes.themeNames);
        // Set to a non-null value first so the assertion below shows that applying a theme clears
        // it.
        ThemeBridge.themeContext = app;

        // Position 1 is t.one. Applying it stores the theme and both flags, clears themeContext,
        // shows the success toast, marks the cell, and starts PatternActivity in a new task.
        themes.localGrid.performItemClick(null, 1, 1);
        assertEquals("t.one", prefs.getString("theme", null));
        assertTrue(prefs.getBoolean("theme-switched", false));
        assertTrue(prefs.getBoolean("theme-newtheme-sussful", false));
        assertNull(ThemeBridge.themeContext);
        assertEquals(app.getString(R.string.use_theme_success), ShadowToast.getTextOfLatestToast());
        assertTrue(marked(themes, 1));
        Intent lock = shadowOf(themes).getNextStartedActivity();
        assertEquals(PatternActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Tapping the theme already in use only shows theme_in_using and starts no lock screen.
        themes.localGrid.performItemClick(null, 1, 1);
        assertEquals(app.getString(R.string.theme_in_using), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(themes).getNextStartedActivity());

        // lock_mode 3 makes the restarted lock screen Fake3Activity. Choosing default at position
        // 0 removes the "theme" key rather than storing a value.
        prefs.edit().putInt("lock_mode", 3).commit();
        themes.localGrid.performItemClick(null, 0, 0);
        assertFalse(prefs.contains("theme"));
        assertTrue(marked(themes, 0));
        assertEquals(Fake3Activity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedImageBecomesTheCustomTheme() throws Exception {
        // With no theme package installed, position 1 is the add cell, and tapping it opens an
        // ACTION_GET_CONTENT picker.
        Themes themes = open(new Intent());
        themes.localGrid.performItemClick(null, 1, 1);
        Intent picker = shadowOf(themes).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // A canceled pick stores nothing.
        shadowOf(themes).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.contains("theme"));

        Uri picked = Uri.fromFile(image(app.getCacheDir() + "/picked.png"));
        // A picked file becomes the "custom" theme. Its preview is not a resource (-1), and
        // PatternActivity uses the same image as its background.
        shadowOf(themes).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("custom", prefs.getString("theme", null));
        assertTrue(marked(themes, 1));
        assertEquals(-1, resource(cell(themes, 1).preview.getDrawable()));

        PatternActivity lock = Robolectric.buildActivity(PatternActivity.class).setup().get();
        assertEquals(-1, resource(lock.findViewById(R.id.main).getBackground()));
    }

    /**
     * An installed package gives a package context named after it, and "custom" gives the app
     * itself. A package that is gone also falls back to the app and removes "theme" from the
     * preferences.
     */
    @Test
    public void themeContextFollowsTheStoredTheme() {
        install("t.one");
        prefs.edit().putString("theme", "t.one").commit();
        Themes.setupThemeContext(app);
        assertEquals("t.one", ThemeBridge.themeContext.getPackageName());

        prefs.edit().putString("theme", "custom").commit();
        Themes.setupThemeContext(app);
        assertEquals(app, ThemeBridge.themeContext);

        // Cleared first, so the last assertion shows the fallback sets the app rather than leaving
        // a value from the previous call.
        ThemeBridge.themeContext = null;
        prefs.edit().putString("theme", "t.gone").commit();
        Themes.setupThemeContext(app);
        assertEquals(app, ThemeBridge.themeContext);
        assertFalse(prefs.contains("theme"));
    }

    @Test
    public void backFromThemesReturnsToTheLockScreenThatOpenedIt() throws Exception {
        // lock_mode 2 opens Fake2Activity, whose background is theme_bg while no theme is stored.
        // Its themes button opens Themes with patter_in_ten set.
        prefs.edit().putInt("lock_mode", 2).commit();
        Fake2Activity lock = Robolectric.buildActivity(Fake2Activity.class).setup().get();
        assertEquals(R.drawable.theme_bg, resource(lock.findViewById(R.id.main).getBackground()));
        lock.findViewById(R.id.themes).performClick();
        Intent intent = shadowOf(lock).getNextStartedActivity();
        assertEquals(Themes.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("patter_in_ten", false));

        Themes themes = open(intent);
        // Back leads to Fake2Activity only when Themes was opened with patter_in_ten. Without it,
        // as in the second open, back just finishes.
        themes.onBackPressed();
        assertEquals(Fake2Activity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());

        themes = open(new Intent());
        themes.onBackPressed();
        assertTrue(themes.isFinishing());
        assertNull(shadowOf(themes).getNextStartedActivity());
    }
}

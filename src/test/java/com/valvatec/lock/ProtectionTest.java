/*
 * Tests the Worker's foreground watch and the desktop widget. Each bringToFront adds a foreground
 * usage event for a package, advances the main looper by one watch interval and returns the
 * activity the watch started, if any. Event times must therefore keep rising. The tests cover lock
 * modes, unlocked apps, pausing and restarting protection, and the widget's switches for pause,
 * resume and profile change.
 */
package com.valvatec.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.lib.io.SafeDB;
import com.valvatec.lock.meta.MProfiles;
import com.valvatec.lock.meta.Pref;
import com.valvatec.lock.view.WidgetSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {

    /**
     * The application context, set before each test.
     */
    Context app;
    /**
     * The bound lock service, whose binder and lockedApps the tests use.
     */
    Worker worker;
    /** Event times: in the watch's last minute and rising. */
    long time = System.currentTimeMillis() - 30000;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The profile is saved before the Worker is bound, so the Worker starts with the mail app
        // locked.
        MProfiles.save("Default", Arrays.asList("com.example.mail"));
        worker = TestHost.bindWorker();
    }

    /** The app comes to the front; returns the screen the watch then starts, or null. */
    Intent bringToFront(String pkg) {
        // Adding 10 ms each time keeps every new event later than the previous one.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                pkg, time += 10, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Advancing exactly one WATCH_INTERVAL runs one watch pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Worker.WATCH_INTERVAL));
        // Returns null when the pass started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void lockedAppInFrontGetsLockScreenOfLockMode() {
        Intent lock = bringToFront("com.example.mail");
        assertEquals(PatternActivity.class.getName(), lock.getComponent().getClassName());
        PatternActivity screen = Robolectric.buildActivity(PatternActivity.class, lock).setup().get();
        // The lock screen names the locked package.
        assertEquals("com.example.mail is locked", ((TextView) screen.findViewById(R.id.name)).getText().toString());

        // With lock_mode 2, the watch starts Fake2Activity instead of PatternActivity.
        App.getConfigPreferences().edit().putInt("lock_mode", 2).apply();
        // Switching away first makes the mail app's return a new change of the front app.
        bringToFront("com.example.other");
        assertEquals(Fake2Activity.class.getName(), bringToFront("com.example.mail").getComponent().getClassName());
    }

    @Test
    public void watchSkipsUnlockedAppsAndStopsWhenPaused() {
        // An app with no lock starts nothing.
        assertNull(bringToFront("com.example.other"));
        Pref.setPaused(true);
        // While protection is paused, even the locked app starts nothing.
        assertNull(bringToFront("com.example.mail"));
        Pref.setPaused(false);
        // After unpausing, the test restarts protection through the binder before the mail app
        // locks again.
        worker.binder.startProtection();
        assertEquals(PatternActivity.class.getName(), bringToFront("com.example.mail").getComponent().getClassName());
    }

    @Test
    public void widgetButtonShowsWidgetWhoseSwitchesPauseResumeAndSwitchProfile() {
        MProfiles.save("Work", Arrays.asList("com.example.maps"));
        AppLock home = Robolectric.buildActivity(AppLock.class).setup().get();
        // The third floating button toggles the widget; the first press shows it.
        home.fabs[2].performClick();
        assertEquals(home.getString(R.string.widget_is_showing), ShadowToast.getTextOfLatestToast());
        Dialog widget = ShadowDialog.getLatestDialog();
        assertTrue(widget.isShowing());
        GridView switches = (GridView) widget.findViewById(R.id.switches);
        // Three switches: pause protection, then one for each of the two profiles.
        assertEquals(3, switches.getAdapter().getCount());

        // Switch 0 hides the widget and starts an activity with action 3; running that
        // ToggleActivity pauses protection.
        switches.performItemClick(null, 0, 0);
        Intent toggle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(3, toggle.getIntExtra("action", 0));
        assertFalse(widget.isShowing());
        Robolectric.buildActivity(ToggleActivity.class, toggle).setup();
        assertTrue(Pref.isPaused());

        App.getConfigPreferences().edit().putBoolean("sn", true).apply();
        home.fabs[2].performClick(); // closed from its panel, the widget shows again at once
        assertEquals(home.getString(R.string.widget_is_showing), ShadowToast.getTextOfLatestToast());
        switches = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.switches);
        // After the second press, switch 0 resumes protection directly, without an activity, and
        // one notification is posted.
        switches.performItemClick(null, 0, 0);
        assertFalse(Pref.isPaused());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(PatternActivity.class.getName(), bringToFront("com.example.mail").getComponent().getClassName());

        // Switch 2 is the Work profile: after idling, it is active, its item is checked, and its
        // maps app locks.
        switches.performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Work", SafeDB.defaultDB().getString("active_profile", null));
        assertTrue(((WidgetSwitch.Data) ((DesktopWidgetView.WidgetAdapter) switches.getAdapter()).items.get(2)).checked);
        assertEquals(PatternActivity.class.getName(), bringToFront("com.example.maps").getComponent().getClassName());

        // A third press hides the widget.
        home.fabs[2].performClick();
        assertEquals(home.getString(R.string.widget_is_hide), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchListHasProtectionThenProfilesWithActiveChecked() {
        // With Work active and protection paused, the pause item reads unchecked, Default is
        // unchecked and Work is checked.
        MProfiles.save("Work", Arrays.asList("com.example.maps"));
        SafeDB.defaultDB().putString("active_profile", "Work");
        Pref.setPaused(true);
        List<WidgetSwitch.Data> items = DesktopWidgetView.createSwitchList(app);
        assertEquals(app.getString(R.string.pause_protect), items.get(0).title);
        assertFalse(items.get(0).checked);
        assertEquals("Default", items.get(1).title);
        assertFalse(items.get(1).checked);
        assertTrue(items.get(2).checked);
    }
}

/*
 * Tests the intruder-photo screen. It is opened from MyMenu and has an on/off switch with a tip;
 * records from IntruderApi's folder are listed newest first under a rating header; and the two
 * rating answers are checked. Records are empty files whose modification time stands for when they
 * were taken. Rating sets the "five_r_intrude" preference, which hides the header on later
 * openings, and tracker events are read back from the log.
 */
package com.valvatec.lock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.IntruderApi;
import com.valvatec.lock.meta.Pref;
import com.valvatec.lock.view.MyMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class IntruderActivityTest {

    /**
     * A null intent opens the screen with no extras.
     */
    static IntruderActivity open(Intent intent) {
        return Robolectric.buildActivity(IntruderActivity.class, intent).setup().get();
    }

    /**
     * The file stays empty; the screen shows the file's modification time as the record's date.
     */
    static void record(String name, long time) throws Exception {
        File photo = new File(IntruderApi.getFolder(), name);
        photo.createNewFile();
        photo.setLastModified(time);
    }

    static String events() {
        // Joins every log entry under the "TrackerApi" tag into one string, so tests can search
        // for an event text.
        return ShadowLog.getLogsForTag("TrackerApi").toString();
    }

    @Test
    public void menuOpensScreenWithSwitchAndTip() {
        Activity home = Robolectric.setupActivity(Activity.class);
        ViewGroup entries = (ViewGroup) MyMenu.build(home).findViewById(R.id.menu_entries);
        // Clicks the entry whose label matches the intruder string; the screen's intent is then
        // read from the home activity.
        for (int i = 0; i < entries.getChildCount(); i++)
            if (((TextView) entries.getChildAt(i)).getText().equals(home.getString(R.string.intruder)))
                entries.getChildAt(i).performClick();
        // The setting is turned on after the click but before the screen is built, so the switch
        // starts checked.
        Pref.setIntruderEnabled(true);
        IntruderActivity screen = open(shadowOf(home).getNextStartedActivity());

        CheckBox box = (CheckBox) screen.findViewById(R.id.intruder_switch);
        assertTrue(box.isChecked());
        // Unchecking turns the setting off, shows the off toast and swaps the list for the tip.
        box.performClick();
        assertFalse(Pref.isIntruderEnabled());
        assertEquals(screen.getString(R.string.intruder_off), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.tip.getVisibility());
        assertEquals(View.GONE, screen.listView.getVisibility());

        screen.title.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recordsNewestFirstUnderHeaderUntilRated() throws Exception {
        // Times of 1e12 and 2e12 ms; the later record must be listed first.
        record("old.jpg", 1000000000000L);
        record("new.jpg", 2000000000000L);
        IntruderActivity screen = open(null);
        assertEquals(View.GONE, screen.tip.getVisibility());
        assertEquals(1, screen.listView.getHeaderViewsCount());
        // A count of 3 is the header plus two records, so position 1 is the newest record and
        // shows the 2e12 date.
        assertEquals(3, screen.listView.getAdapter().getCount());
        View row = screen.listView.getAdapter().getView(1, null, screen.listView);
        assertEquals(DateFormat.getDateTimeInstance().format(new Date(2000000000000L)),
                ((TextView) row.findViewById(R.id.name)).getText().toString());

        // Once the flag is true, a newly opened screen adds no header.
        App.getPrefs().edit().putBoolean("five_r_intrude", true).apply();
        assertEquals(0, open(null).listView.getHeaderViewsCount());
    }

    @Test
    public void badRatingJoinsFeedback() throws Exception {
        record("a.jpg", 1000000000000L);
        // Each case gives content, email and the expected text between the slashes of the logged
        // event, or null when nothing is sent. Content "c" with email "e" logs "e  c", content
        // alone logs "c  ", email alone logs "e  ", and both empty sends nothing.
        String[][] cases = {{"", "", null}, {"c", "", "c  "}, {"", "e", "e  "}, {"c", "e", "e  c"}};
        for (String[] c : cases) {
            ShadowLog.clear();
            IntruderActivity screen = open(null);
            screen.ratingView.findViewById(R.id.rate_bad).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.content)).setText(c[0]);
            ((EditText) dialog.findViewById(R.id.email)).setText(c[1]);
            dialog.findViewById(R.id.submit).performClick();

            // The dialog closes in every case, even when nothing is sent.
            assertFalse(dialog.isShowing());
            // When feedback is sent, the event is logged, the flag is set, the screen finishes,
            // and the activity it starts has no header.
            assertEquals(c[2] != null, events().contains("差评内容/" + c[2] + "/"));
            assertEquals(c[2] != null, App.getPrefs().getBoolean("five_r_intrude", false));
            assertEquals(c[2] != null, screen.isFinishing());
            if (c[2] != null)
                assertEquals(0, open(shadowOf(screen).getNextStartedActivity()).listView.getHeaderViewsCount());
            // Clearing the preferences lets the next case start unrated.
            App.getPrefs().edit().clear().apply();
        }
    }

    @Test
    public void goodRatingOpensStoreAndFiveStars() throws Exception {
        record("a.jpg", 1000000000000L);
        IntruderActivity screen = open(null);
        // The store intent is registered so it resolves and the good rating can start it.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + screen.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = info.activityInfo.name = "store";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(store, info);

        // A good rating logs its event, sets the flag, opens the store page, removes the header at
        // once and shows another dialog.
        screen.ratingView.findViewById(R.id.rate_good).performClick();
        assertTrue(events().contains("5星好评"));
        assertTrue(App.getPrefs().getBoolean("five_r_intrude", false));
        assertEquals(store.getData(), shadowOf(screen).getNextStartedActivity().getData());
        assertEquals(0, screen.listView.getHeaderViewsCount());

        Dialog five = ShadowDialog.getLatestDialog();
        assertTrue(five.isShowing());
        ((ViewGroup) five.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(five.isShowing());
    }
}

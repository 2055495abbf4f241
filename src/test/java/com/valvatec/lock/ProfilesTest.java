/*
 * Walks through creating a profile and switching to it. The first floating button opens
 * AddProfile, whose save dialog rejects an empty or existing name and finishes with RESULT_OK for
 * a new one. The second button opens a single-choice list of profile names. Choosing one stores it
 * as the active profile and updates both the Worker's locked apps and the checks in the home list.
 */
package com.valvatec.lock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.lib.io.SafeDB;
import com.valvatec.lock.io.ProfileDBHelper.ProfileEntry;
import com.valvatec.lock.meta.MProfiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    /**
     * Presses save, types the name into the dialog's EditText, confirms, and idles the looper so
     * the posted result work runs.
     */
    static void enterName(AddProfile add, String name) {
        add.findViewById(R.id.save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestHost.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Validation errors appear as the message of the latest alert dialog.
     */
    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void addProfileChecksNameAndChooserSwitches() {
        // At the start, the only profile has id 1.
        assertEquals(1L, ((ProfileEntry) MProfiles.getProfiles().get(0)).id);
        TestHost.installApp("com.example.mail", "Mail");
        Worker worker = TestHost.bindWorker();
        AppLock home = Robolectric.buildActivity(AppLock.class).setup().get();

        home.fabs[0].performClick();
        Intent addIntent = shadowOf(home).getNextStartedActivity();
        AddProfile add = Robolectric.buildActivity(AddProfile.class, addIntent).setup().get();
        ListView apps = (ListView) add.appsFragment.getView();
        // The first app, mail, is selected before naming, so the new profile locks it.
        apps.performItemClick(null, 0, 0);

        // The order matters: an empty name, then "Default", which already exists, then "Work"; the
        // first two failures keep the activity open so enterName can try again.
        enterName(add, "");
        assertEquals(add.getString(R.string.profile_name_is_empty), message());
        enterName(add, "Default");
        assertEquals(add.getString(R.string.profile_name_already_exists), message());
        enterName(add, "Work");
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        home.fabs[1].performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView names = chooser.getListView();
        // Two names, with "Work" second, and the active "Default" is checked at position 0.
        assertEquals(2, names.getAdapter().getCount());
        assertEquals("Work", names.getAdapter().getItem(1));
        assertEquals(0, names.getCheckedItemPosition());
        names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1);

        assertEquals(home.getString(R.string.profile_switch_done, "Work"), ShadowToast.getTextOfLatestToast());
        assertEquals("Work", SafeDB.defaultDB().getString("active_profile", null));
        // After the switch, the Worker locks Work's app and the mail row on home is checked.
        assertEquals(Arrays.asList("com.example.mail"), worker.lockedApps);
        assertTrue(((android.widget.CheckBox) HomeScreenTest.row(home, 0).findViewById(R.id.checkBox)).isChecked());
        assertArrayEquals(new String[]{"Default", "Work"}, MProfiles.getProfileNames());
    }
}

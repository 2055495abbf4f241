/*
 * Drives the AppLock home screen against apps installed through TestHost. The tests cover the rows
 * of lock mode, whose icons arrive later; a tapped app that is saved to the profile and passed to
 * the bound Worker once the screen pauses; the help overlay; search; hide mode on a device without
 * root; and the side menu's entries and its admin checkbox with the request result.
 */
package com.valvatec.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.applock.security.password.pro.space.R;
import com.valvatec.lock.io.ProfileDBHelper.ProfileEntry;
import com.valvatec.lock.meta.MProfiles;
import com.valvatec.lock.meta.Pref;
import com.valvatec.lock.view.MyMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Asks the adapter for a fresh view at the position, so the row reflects the adapter's current
     * data without relying on the list having laid out its children.
     */
    static View row(AppLock home, int position) {
        ListView list = (ListView) home.appsFragment.getView();
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void lockModeListsAppsAndLocksTappedApp() throws Exception {
        TestHost.installApp("com.example.mail", "Mail");
        // Binding the Worker lets the test read its lockedApps after the screen pauses.
        Worker worker = TestHost.bindWorker();
        ActivityController<AppLock> controller = Robolectric.buildActivity(AppLock.class).setup();
        AppLock home = controller.get();

        assertEquals("Lock apps", ((TextView) home.findViewById(R.id.title)).getText().toString());
        View row = row(home, 0);
        assertEquals("Mail", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertFalse(((CheckBox) row.findViewById(R.id.checkBox)).isChecked());
        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        // Icons load asynchronously: polls up to 100 times, sleeping 50 ms and idling the main
        // looper each round, until the drawable holds a bitmap.
        for (int i = 0; i < 100 && ((BitmapDrawable) icon.getDrawable()).getBitmap() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());

        ListView list = (ListView) home.appsFragment.getView();
        list.performItemClick(row, 0, 0);
        assertTrue(((CheckBox) row(home, 0).findViewById(R.id.checkBox)).isChecked());

        // Pausing is what commits the selection: after it, both the first profile's app list and
        // the Worker's locked apps hold the mail app.
        controller.pause();
        assertEquals(Arrays.asList("com.example.mail"), ((ProfileEntry) MProfiles.getProfiles().get(0)).apps);
        assertEquals(Arrays.asList("com.example.mail"), worker.lockedApps);
    }

    @Test
    public void titleBarHelpShowsOverlay() {
        AppLock home = Robolectric.buildActivity(AppLock.class).setup().get();
        home.findViewById(R.id.help).performClick();
        assertEquals(View.VISIBLE, home.helpOverlay.getVisibility());
        LinearLayout rows = (LinearLayout) home.helpScrollView.getChildAt(0);
        // The overlay holds three help rows, and the third is the search tip.
        assertEquals(3, rows.getChildCount());
        assertEquals(home.getString(R.string.help_search_app), ((TextView) rows.getChildAt(2)).getText().toString());
        home.helpOverlay.performClick();
        assertEquals(View.GONE, home.helpOverlay.getVisibility());
    }

    @Test
    public void searchListsMatchingApps() {
        TestHost.installApp("com.example.mail", "Mail");
        TestHost.installApp("com.example.maps", "Maps");
        AppLock home = Robolectric.buildActivity(AppLock.class).setup().get();
        home.findViewById(R.id.search_button).performClick();
        ((TextView) home.findViewById(R.id.search_text)).setText("MAP");
        ListView list = (ListView) home.appsFragment.getView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Maps", ((TextView) row(home, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void hideModeShowsNotRootedMessage() throws Exception {
        // The "hide" extra switches the screen to hide mode.
        AppLock home = Robolectric.buildActivity(AppLock.class,
                new Intent().putExtra("hide", true)).setup().get();
        assertEquals("Hide apps", ((TextView) home.findViewById(R.id.title)).getText().toString());
        // Hide mode hides the floating action menu and leaves MyMenu.mode at 8.
        assertEquals(View.GONE, home.float_action_menu.getVisibility());
        assertEquals(8, MyMenu.mode);
        // The root check reports asynchronously, so this polls up to 100 times with 20 ms sleeps
        // until its alert appears.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(home.getString(R.string.phone_not_root),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void menuOpensScreensAndShowsAdminState() {
        // The admin preference is set before the screen is built, so the menu's admin box starts
        // checked.
        Pref.setAdminEnabled(true);
        AppLock home = Robolectric.buildActivity(AppLock.class).setup().get();
        home.findViewById(R.id.navigation).performClick();
        LinearLayout entries = (LinearLayout) home.menuView.findViewById(R.id.menu_entries);
        // The first entry is marked as the current screen.
        assertTrue(entries.getChildAt(0).isSelected());
        CheckedTextView admin = (CheckedTextView) home.menuView.findViewById(R.id.menu_admin);
        assertTrue(admin.isChecked());

        // The second entry closes the menu and starts this activity again with hide set to true.
        entries.getChildAt(1).performClick();
        assertEquals(View.GONE, home.menuView.getVisibility());
        Intent hide = shadowOf(home).getNextStartedActivity();
        assertTrue(hide.getBooleanExtra("hide", false));

        home.findViewById(R.id.navigation).performClick();
        // The last entry opens About.
        entries.getChildAt(entries.getChildCount() - 1).performClick();
        assertEquals(About.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Tapping the admin box asks the system to add a device admin, using request code 5.
        admin.performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(5, request.requestCode);
        // Result code 0, which is RESULT_CANCELED, with no admin active leaves the box unchecked.
        home.onActivityResult(5, 0, null);
        assertFalse(admin.isChecked());
    }
}

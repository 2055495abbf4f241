/*
 * Covers the prompts AppLock shows when started with the "launch" extra: an update message, a
 * rating box, the device-admin request and the usage-access request. Each is gated by config
 * preferences whose stored times are seconds relative to now(). The tests show that the update
 * message comes before the rating box and the admin request, that the rating box appears once,
 * that the admin request waits for enough seconds to pass, and how an admin result is handled. A
 * Worker is bound before each test.
 */
package com.valvatec.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.applock.security.password.pro.space.R;
import com.valvatec.lock.meta.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    @Before
    public void setUp() {
        TestHost.bindWorker();
    }

    /**
     * Only starts carrying the "launch" extra make the admin request; a plain start requests
     * nothing.
     */
    static AppLock launch() {
        return Robolectric.buildActivity(AppLock.class, new Intent().putExtra("launch", true)).setup().get();
    }

    /**
     * Returns seconds since the epoch as an int, the unit in which the stored times are compared.
     */
    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Returns null when no alert dialog has been shown yet.
     */
    static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void updateMessageComesFirstAndOpensStore() {
        // The time set RATE_DELAY seconds back would also make the rating box due, so the title
        // shows that the update message wins. Its HTML is rendered, so the bold tags drop out of
        // the text.
        App.getConfigPreferences().edit().putString("update_message", "<b>Version 2</b> is out")
                .putInt("first_o_pentim", now() - Pref.RATE_DELAY).apply();
        AppLock home = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.update_title), dialogTitle());
        assertEquals("Version 2 is out", shadowOf(dialog).getMessage().toString());
        // No admin request is made while the update dialog is up.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        // The positive button opens the app's store listing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // No store app: the web listing opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only the web listing is registered, and with activity checks on, the store intent no
        // longer resolves, so the same button must open the web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + home.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        home = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void rateBoxIsShownOnceBeforeAdminRequest() {
        App.getConfigPreferences().edit().putInt("first_o_pentim", now() - Pref.RATE_DELAY).apply();
        AppLock home = launch();
        assertEquals(home.getString(R.string.rate_title), dialogTitle());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        // Showing the box clears shouldRate, so the next launch goes on to the admin request with
        // code 5.
        assertFalse(Pref.shouldRate());
        home = launch();
        assertEquals(5, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void adminRequestWaitsForTheSilenceDelay() {
        // With 3600 stored under "sllence_tims_", a first time 3500 s ago is too early for the
        // request, while 3602 s ago is past the delay.
        App.getConfigPreferences().edit().putInt("sllence_tims_", 3600).putInt("first_o_pentim", now() - 3500).apply();
        assertNull(shadowOf(launch()).getNextStartedActivityForResult());
        App.getConfigPreferences().edit().putInt("first_o_pentim", now() - 3602).apply();
        assertEquals(5, shadowOf(launch()).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(Robolectric.buildActivity(AppLock.class).setup().get()).getNextStartedActivityForResult());
    }

    @Test
    public void adminResultIsStoredAndShown() {
        // With default preferences, the admin request is the first prompt.
        AppLock home = launch();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        // With no admin active, the result brings the canceled toast and leaves the preference
        // off.
        home.onActivityResult(5, 0, null);
        assertEquals(home.getString(R.string.dev_admin_canceled), ShadowToast.getTextOfLatestToast());
        assertFalse(Pref.isAdminEnabled());

        DevicePolicyManager dpm = (DevicePolicyManager) home.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Once the admin component is active, the same result code 0 counts as success: the
        // preference and flag 1 are set and the advanced-security dialog shows, so success is read
        // from the DevicePolicyManager and not from the code.
        shadowOf(dpm).setActiveAdmin(new ComponentName(home, DeviceAdmin.class));
        home.onActivityResult(5, 0, null);
        assertEquals(home.getString(R.string.advanced_security), dialogTitle());
        assertTrue(Pref.isAdminEnabled());
        assertTrue(Pref.hasFlag(1));
        assertNull(shadowOf(launch()).getNextStartedActivityForResult());
    }

    @Test
    public void usageAccessIsAskedWhenMissing() {
        // Admin is already enabled, so its request does not come first.
        Pref.setAdminEnabled(true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccess";
        // The usage-access settings screen is registered so that its intent resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        assertNull(dialogTitle());
        // Denying the usage-stats op is what makes the permission dialog appear, and its positive
        // button opens usage-access settings.
        shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                        RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_IGNORED);
        AppLock home = launch();
        assertEquals(home.getString(R.string.permission_title), dialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }
}

/*
 * Builds the app menu from the menu layout. build inflates the layout, fills menu_entries through
 * add with one entry per screen, and returns the view for the caller to show. A tap on the menu
 * background or on any entry hides the whole view. The entry whose mode equals the static mode is
 * marked only while the calling activity is AppLock, and tapping that entry does nothing else. The
 * device admin entry carries the id menu_admin, so that markAdminActive and markAdminInactive can
 * find it in a view returned by build.
 */
package com.valvatec.lock.view;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.applock.security.password.pro.space.R;
import com.valvatec.lock.About;
import com.valvatec.lock.AppLock;
import com.valvatec.lock.DeviceAdmin;
import com.valvatec.lock.ExploreCommonFolder;
import com.valvatec.lock.ExploreFolder;
import com.valvatec.lock.IntruderActivity;
import com.valvatec.lock.Themes;
import com.valvatec.lock.meta.Pref;

/**
 * The app menu: one entry per screen. On the home screen the entry of its mode is marked; the
 * advanced protection entry shows whether the device admin is on and asks for it.
 */
public class MyMenu {

    /** The home screen's mode: 0 lock apps, 8 hide apps. */
    public static int mode;

    public static View build(Activity activity) {
        final View menu = LayoutInflater.from(activity).inflate(R.layout.menu, null);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.setVisibility(View.GONE);
            }
        });
        add(activity, menu, R.string.lock_tab, 0, new Intent(activity, AppLock.class), -1);
        add(activity, menu, R.string.hide_app, 8, new Intent(activity, AppLock.class).putExtra("hide", true), -1);
        // -1 matches neither mode 0 nor 8, so entries like this one are never marked current while
        // mode holds one of those.
        add(activity, menu, R.string.hide_pic, -1, new Intent(activity, ExploreFolder.class), -1);
        add(activity, menu, R.string.hide_video, -1, new Intent(activity, ExploreFolder.class).putExtra("video", true), -1);
        add(activity, menu, R.string.hide_file, -1, new Intent(activity, ExploreCommonFolder.class), -1);
        add(activity, menu, R.string.themes, -1, new Intent(activity, Themes.class), -1);
        add(activity, menu, R.string.intruder, -1, new Intent(activity, IntruderActivity.class), -1);
        // Request code 5 brings the admin request's result back to the activity's
        // onActivityResult. The other entries pass -1, for which startActivityForResult expects no
        // result.
        CheckedTextView admin = add(activity, menu, R.string.advanced_security, -1,
                new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                        .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(activity, DeviceAdmin.class))
                        .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.dev_admin_desc)), 5);
        admin.setId(R.id.menu_admin);
        admin.setCheckMarkDrawable(R.drawable.menu_check);
        // The mark starts from the stored setting, not from a query of the device policy service.
        admin.setChecked(Pref.isAdminEnabled());
        add(activity, menu, R.string.help_about, -1, new Intent(activity, About.class), -1);
        return menu;
    }

    /**
     * Adds an entry that closes the menu and starts the intent, for a result when requestCode is
     * not negative; the home screen's current entry only closes the menu.
     */
    static CheckedTextView add(final Activity activity, final View menu, int title, int entryMode,
                               final Intent intent, final int requestCode) {
        LinearLayout entries = (LinearLayout) menu.findViewById(R.id.menu_entries);
        CheckedTextView entry = (CheckedTextView) LayoutInflater.from(activity).inflate(R.layout.menu_item, entries, false);
        entry.setText(title);
        // Decided when the menu is built; a later change to mode needs a new menu.
        final boolean current = activity instanceof AppLock && entryMode == mode;
        entry.setSelected(current);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.setVisibility(View.GONE);
                if (!current)
                    activity.startActivityForResult(intent, requestCode);
            }
        });
        entries.addView(entry);
        return entry;
    }

    /**
     * Expects a view returned by build, which holds menu_admin; only the check changes and Pref is
     * not written.
     */
    public static void markAdminActive(View menuView) {
        ((CheckedTextView) menuView.findViewById(R.id.menu_admin)).setChecked(true);
    }

    public static void markAdminInactive(View menuView) {
        ((CheckedTextView) menuView.findViewById(R.id.menu_admin)).setChecked(false);
    }
}

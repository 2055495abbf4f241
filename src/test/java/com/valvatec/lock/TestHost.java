/*
 * Static helpers that set up the device side of the tests: a live Worker binder, packages that
 * look installed and launchable, and a search for a view by its type. installApp ends by calling
 * MApps.init so the app list is read again. bindWorker and find keep no state of their own.
 */
package com.valvatec.lock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.valvatec.lock.meta.MApps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in the tests: it binds the Worker service and installs other apps with their icons.
 */
class TestHost {

    /**
     * The Worker is created but never started. Its onBind binder is what any bindService for
     * Worker in the app receives, and the instance is returned so a test can inspect it.
     */
    static Worker bindWorker() {
        Worker worker = Robolectric.buildService(Worker.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), Worker.class), worker.onBind(null));
        return worker;
    }

    /** Installs a launchable app and lets the app list load again, as at a new start. */
    static void installApp(String pkg, String label) {
        // This ResolveInfo answers the launcher query (ACTION_MAIN with CATEGORY_LAUNCHER).
        // nonLocalizedLabel gives it a label without a string resource. For "t.one" the activity
        // name becomes "t.one.Main".
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.activityInfo.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        // The installed PackageInfo shares the same ApplicationInfo, so lookups by package name
        // see the enabled app. The blue ColorDrawable is registered as the icon under the same
        // name.
        PackageInfo pkgInfo = new PackageInfo();
        pkgInfo.packageName = pkg;
        pkgInfo.applicationInfo = info.activityInfo.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkgInfo);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
        MApps.init();
    }

    /**
     * Depth-first search in pre-order: the root itself is tested first, then each child in index
     * order, and the first match wins. A view that is not a ViewGroup ends the loop at once. null
     * means no view of that type exists at or below root.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }
}

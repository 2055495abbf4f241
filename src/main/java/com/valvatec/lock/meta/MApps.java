/*
 * init queries the launcher activities and replaces the stored list. getApps returns that list,
 * which is empty until init runs.
 */
package com.valvatec.lock.meta;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.valvatec.lock.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps the launcher starts, one entry per package and sorted by label; hidden (disabled) apps
 * are kept, this app is left out.
 */
public class MApps {

    private static List<ResolveInfo> apps = new ArrayList<ResolveInfo>();

    public static void init() {
        PackageManager pm = App.getAppContext().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = new ArrayList<ResolveInfo>();
        Set<String> packages = new HashSet<String>();
        // Seeding the set with this app's package makes the add below fail for it, so this app is
        // skipped, as are further activities of a package already seen.
        packages.add(App.getAppContext().getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(launcher, PackageManager.GET_DISABLED_COMPONENTS)) {
            if (packages.add(info.activityInfo.packageName))
                list.add(info);
        }
        Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
        // The list is filled and sorted aside and swapped in at the end, so getApps never returns
        // a half-built list.
        apps = list;
    }

    public static List getApps() {
        return apps;
    }
}

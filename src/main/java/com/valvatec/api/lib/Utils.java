package com.valvatec.api.lib;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class Utils {

    /**
     * True while the app may not read which app is in front (usage access not granted).
     */
    public static boolean needsUsageAccess(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) != AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Redraws the list's rows from its adapter.
     */
    public static void notifyDataChanged(AbsListView list) {
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
    }

    public static void log(String message) {
        Log.d("App", message);
    }

    public static void logError(String message) {
        Log.e("App", message);
    }
}

package com.valvatec.api.lib;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;

/**
 * Application base: keeps the application context and a handler on the main thread for the
 * static helpers below.
 */
public class BaseApp extends Application {

    private static Context context;
    private static Handler mainHandler;

    @Override
    public void onCreate() {
        context = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        super.onCreate();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /** The app's default preferences, a file apart from the config preferences. */
    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Runs the task at once on the main thread, or posts it there from any other thread.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper())
            task.run();
        else
            post(task);
    }

    /**
     * True in any process of the app other than its main one, which needs no set-up.
     */
    public boolean shouldSkipInit() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid())
                return !getPackageName().equals(info.processName);
        }
        return false;
    }
}

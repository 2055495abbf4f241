/*
 * Wraps the private preferences file "safe_db" in one process-wide instance that init creates;
 * defaultDB returns null until then. Writes use apply, so they reach memory at once and disk in
 * the background.
 */
package com.valvatec.api.lib.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

/**
 * The app's private key/value store: the active profile's name ("active_profile") and id
 * ("active_profile_id").
 */
public class SafeDB {

    private static SafeDB defaultDB;

    private final SharedPreferences prefs;

    private SafeDB(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context context, Handler handler) {
        // Calling init again replaces the instance over the same preferences file.
        defaultDB = new SafeDB(context.getSharedPreferences("safe_db", Context.MODE_PRIVATE));
    }

    public static SafeDB defaultDB() {
        return defaultDB;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}

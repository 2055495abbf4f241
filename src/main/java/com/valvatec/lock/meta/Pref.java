/*
 * Reads and writes the app's settings through static methods over the config preferences that App
 * supplies. Each call fetches those SharedPreferences again through prefs(), and each setter
 * stores with apply(). The rate prompt combines a stored first-start time in seconds with the
 * rate_shown flag. The key flags packs several booleans into one int bit mask.
 */
package com.valvatec.lock.meta;

import android.content.SharedPreferences;

import com.valvatec.lock.App;

/**
 * The app's settings, kept in the config preferences.
 */
public class Pref {

    /** The rate box is offered once, this many seconds after the first start. */
    public static final int RATE_DELAY = 3 * 24 * 3600;

    static SharedPreferences prefs() {
        return App.getConfigPreferences();
    }

    public static boolean isEnglishForced() {
        return prefs().getBoolean("english", false);
    }

    /**
     * The update check stores the announcement of a newer version under "update_message".
     */
    public static boolean hasUpdate() {
        return getUpdateMessage() != null;
    }

    public static String getUpdateMessage() {
        return prefs().getString("update_message", null);
    }

    public static boolean shouldRate() {
        int now = (int) (System.currentTimeMillis() / 1000);
        // Seconds since the epoch are held as an int. When first_o_pentim was never stored, the
        // default is now, so the difference is 0 and the prompt waits. Example: stored 1000 and
        // now 260200 give 259200, which equals RATE_DELAY, so the result is true unless rate_shown
        // is set.
        return !prefs().getBoolean("rate_shown", false) && now - prefs().getInt("first_o_pentim", now) >= RATE_DELAY;
    }

    public static void setRateShown() {
        prefs().edit().putBoolean("rate_shown", true).apply();
    }

    public static boolean isAdminEnabled() {
        return prefs().getBoolean("admin", false);
    }

    public static void setAdminEnabled(boolean enabled) {
        prefs().edit().putBoolean("admin", enabled).apply();
    }

    public static boolean hasFlag(int flag) {
        // Flags are bits of one int. With flags 5 (binary 101), hasFlag(4) is true and hasFlag(2)
        // is false; a flag of 0 is never found set.
        return (prefs().getInt("flags", 0) & flag) != 0;
    }

    public static void addFlag(int flag) {
        // Sets the bit by OR over the stored value, so adding a flag twice changes nothing and the
        // other bits stay.
        prefs().edit().putInt("flags", prefs().getInt("flags", 0) | flag).apply();
    }

    public static boolean isIntruderEnabled() {
        return prefs().getBoolean("intruder", false);
    }

    public static void setIntruderEnabled(boolean enabled) {
        prefs().edit().putBoolean("intruder", enabled).apply();
    }

    public static boolean isPaused() {
        return prefs().getBoolean("paused", false);
    }

    public static void setPaused(boolean paused) {
        prefs().edit().putBoolean("paused", paused).apply();
    }
}

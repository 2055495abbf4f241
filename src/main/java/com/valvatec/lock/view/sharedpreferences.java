/*
 * Keeps picture and video counts, a prompt-disabled flag and the last dialog date in its own
 * preferences file named prompts, apart from the config preferences. Values are stored as given,
 * and the date is a string read back unchanged.
 */
package com.valvatec.lock.view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Bookkeeping of the vault's prompts. Built before the activity's onCreate, so the context is only
 * used later.
 */
public class sharedpreferences {

    private final Context context;

    public sharedpreferences(Context context) {
        this.context = context;
    }

    /**
     * The file is fetched on each call rather than in the constructor, since the context is only
     * used after the activity is created; writes use apply.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("prompts", Context.MODE_PRIVATE);
    }

    public int getPicCount() {
        return prefs().getInt("pic_count", 0);
    }

    public void setPicCount(int count) {
        prefs().edit().putInt("pic_count", count).apply();
    }

    public int getVideoCount() {
        return prefs().getInt("video_count", 0);
    }

    public void setVideoCount(int count) {
        prefs().edit().putInt("video_count", count).apply();
    }

    public boolean isPromptDisabled() {
        return prefs().getBoolean("prompt_disabled", false);
    }

    public String getLastDialogDate() {
        return prefs().getString("last_dialog_date", null);
    }

    public void setLastDialogDate(String date) {
        prefs().edit().putString("last_dialog_date", date).apply();
    }
}

package com.valvatec.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The launcher's entry: opens the home screen with "launch" and closes.
 */
public class Start extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AppLock.class).putExtra("launch", true));
        finish();
    }

    /**
     * Records the first start, in seconds, in "first_o_pentim".
     */
    public static void init(Context context) {
        SharedPreferences prefs = App.getConfigPreferences();
        if (!prefs.contains("first_o_pentim"))
            prefs.edit().putInt("first_o_pentim", (int) (System.currentTimeMillis() / 1000)).apply();
    }
}

package com.valvatec.lock;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;

import com.valvatec.lock.meta.Pref;

/**
 * Action 3, sent by the desktop widget, pauses protection: the watch stops at its next check and
 * the protection notification goes.
 */
public class ToggleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("action", 0) == 3) {
            Pref.setPaused(true);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(Worker.NOTIFICATION_ID);
        }
        finish();
    }
}

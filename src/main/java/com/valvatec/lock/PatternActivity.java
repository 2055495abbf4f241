package com.valvatec.lock;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.applock.security.password.pro.space.R;

/**
 * The lock screen shown over a locked app, named by the extra "package".
 */
public class PatternActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen);
        CharSequence app = getIntent().getStringExtra("package");
        try {
            PackageManager pm = getPackageManager();
            app = pm.getApplicationLabel(pm.getApplicationInfo(app.toString(), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.name)).setText(getString(R.string.app_is_locked, app));
    }
}

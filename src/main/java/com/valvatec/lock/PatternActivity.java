package com.valvatec.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.IntruderApi;
import com.valvatec.lib.view.MySurfaceView;
import com.valvatec.lock.meta.CustomTheme;
import com.valvatec.lock.meta.ThemeBridge;

import java.io.File;

/**
 * The lock screen shown over a locked app, named by the extra "package", drawn in the current theme;
 * there it also takes the intruder photo. Opened without one (from Themes) it shows the theme alone.
 */
public class PatternActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen);
        CharSequence app = getIntent().getStringExtra("package");
        if (app != null) {
            try {
                PackageManager pm = getPackageManager();
                app = pm.getApplicationLabel(pm.getApplicationInfo(app.toString(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            ((TextView) findViewById(R.id.name)).setText(getString(R.string.app_is_locked, app));
            // The intruder photo, once the camera view is attached (its capture posts on the
            // view's handler); MySurfaceView takes none while the intruder setting is off.
            final MySurfaceView camera = (MySurfaceView) findViewById(R.id.camera);
            camera.post(new Runnable() {
                @Override
                public void run() {
                    camera.takePhotoAsync(new File(IntruderApi.getFolder(), System.currentTimeMillis() + ".jpg").getPath());
                }
            });
        }
        Themes.setupThemeContext(this);
        Context theme = ThemeBridge.themeContext;
        int bg = theme.getResources().getIdentifier("theme_bg", "drawable", theme.getPackageName());
        Bitmap custom = "custom".equals(App.getConfigPreferences().getString("theme", null)) ? CustomTheme.getPreview() : null;
        if (custom != null)
            findViewById(R.id.main).setBackground(new BitmapDrawable(getResources(), custom));
        else if (bg != 0)
            findViewById(R.id.main).setBackground(theme.getResources().getDrawable(bg));
    }

    public void openThemes(View view) {
        startActivity(new Intent(this, Themes.class).putExtra("patter_in_ten", true));
    }
}

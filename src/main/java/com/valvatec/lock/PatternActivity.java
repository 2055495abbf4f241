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
import com.valvatec.lock.meta.CustomTheme;
import com.valvatec.lock.meta.ThemeBridge;

/**
 * The lock screen shown over a locked app, named by the extra "package", drawn in the current theme;
 * opened without one (from Themes) it shows the theme alone.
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

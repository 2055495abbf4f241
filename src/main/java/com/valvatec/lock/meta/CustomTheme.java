/*
 * Keeps the custom theme image in the file "custom_theme" in the app's files folder. startPicker
 * asks for any image with request code 0. handleResult copies the returned content into that file,
 * then sets "custom" in Themes and in the config preferences. getPreview decodes the file.
 */
package com.valvatec.lock.meta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvatec.api.lib.BaseApp;
import com.valvatec.lock.App;
import com.valvatec.lock.Themes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The custom theme: an image the user picks, kept in the app's files.
 */
public class CustomTheme {

    static File image() {
        return new File(BaseApp.getAppContext().getFilesDir(), "custom_theme");
    }

    public static void startPicker(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 0);
    }

    /**
     * Keeps the picked image and makes the custom theme the current one; no image, no change.
     */
    public static void handleResult(Intent data) {
        if (data == null || data.getData() == null)
            return;
        Context context = BaseApp.getAppContext();
        // try-with-resources closes both streams even when the copy fails. A failure returns
        // before the theme is switched.
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(image())) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Themes.currentTheme = "custom";
        App.getConfigPreferences().edit().putString("theme", "custom").apply();
    }

    public static Bitmap getPreview() {
        // decodeFile returns null when the file is missing or cannot be decoded; PatternActivity
        // then falls back to the theme's background.
        return BitmapFactory.decodeFile(image().getPath());
    }
}

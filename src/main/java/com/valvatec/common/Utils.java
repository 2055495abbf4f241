package com.valvatec.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;

/**
 * Helpers of the rating prompts: the feedback dialog's window and the app's store page.
 */
public class Utils {

    /** The feedback form is resized above the keyboard. */
    public static void setupDialogWindow(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    static Intent storePage(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    /** The store page opens only where a store app can show it. */
    public static boolean shouldOpenRating(Context context) {
        return storePage(context).resolveActivity(context.getPackageManager()) != null;
    }

    public static void openRating(Context context) {
        context.startActivity(storePage(context));
    }
}

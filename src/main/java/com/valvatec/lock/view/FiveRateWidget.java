/*
 * Makes itself the whole content of a translucent, title-less Dialog whose window type lets it
 * appear over other apps. The constructor sets up that window, and show and dismiss pass straight
 * through to the dialog.
 */
package com.valvatec.lock.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * An overlay window of the given size and pixel format that shows its content over other apps.
 */
public class FiveRateWidget extends FrameLayout {

    final Dialog host;

    public FiveRateWidget(Context context, int width, int height, int format) {
        super(context);
        host = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        host.setContentView(this, new ViewGroup.LayoutParams(width, height));
        // Android O and later take TYPE_APPLICATION_OVERLAY for such windows; older versions use
        // TYPE_PHONE.
        host.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        host.getWindow().setFormat(format);
    }

    public void show() {
        host.show();
    }

    public void dismiss() {
        host.dismiss();
    }
}

package com.valvatec.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the desktop widget's panel; host is the window it floats in.
 */
public class WidgetContainer extends FrameLayout {

    public Dialog host;

    public WidgetContainer(Context context) {
        super(context);
    }
}

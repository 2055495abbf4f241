/*
 * Holds the title and icon views of one widget cell, found once in the constructor, and switches
 * the cell's look through the root view's activated and enabled states. Data carries a cell's
 * values, and the caller sets position.
 */
package com.valvatec.lock.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.applock.security.password.pro.space.R;

/**
 * One cell of the desktop widget: checked cells look activated, disabled ones dimmed.
 */
public class WidgetSwitch {

    public static class Data {
        public String title;
        public int icon;
        public boolean checked;
        public boolean enabled;

        public Data(String title, int icon, boolean checked, boolean enabled) {
            this.title = title;
            this.icon = icon;
            this.checked = checked;
            this.enabled = enabled;
        }
    }

    public TextView title;
    public ImageView icon;
    public int position;
    final View view;

    public WidgetSwitch(View view) {
        this.view = view;
        title = (TextView) view.findViewById(R.id.title);
        icon = (ImageView) view.findViewById(R.id.icon);
    }

    /**
     * Activated marks the cell as on; enabled is set separately, so a cell can be on and dimmed at
     * the same time.
     */
    public void setOn(boolean enabled) {
        view.setActivated(true);
        view.setEnabled(enabled);
    }

    public void setOff(boolean enabled) {
        view.setActivated(false);
        view.setEnabled(enabled);
    }
}

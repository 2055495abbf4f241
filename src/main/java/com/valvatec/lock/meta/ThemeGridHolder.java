package com.valvatec.lock.meta;

import android.view.View;
import android.widget.ImageView;

import com.applock.security.password.pro.space.R;

/**
 * The views of a theme cell (theme_grid_it): its preview and the mark of the current theme.
 */
public class ThemeGridHolder {

    public final ImageView preview;
    public final View selected;

    public ThemeGridHolder(View view) {
        preview = (ImageView) view.findViewById(R.id.preview);
        selected = view.findViewById(R.id.selected);
    }
}

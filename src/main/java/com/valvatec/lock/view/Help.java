package com.valvatec.lock.view;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Fills the help overlay with one row per triple of (icon, active, text) and shows it; a row whose
 * active flag is 0 shows its icon and text dimmed.
 */
public class Help {

    public static void show(View helpOverlay, ScrollView helpScrollView, int... rows) {
        LinearLayout list = (LinearLayout) helpScrollView.getChildAt(0);
        list.removeAllViews();
        for (int i = 0; i + 2 < rows.length; i += 3) {
            TextView row = new TextView(list.getContext());
            row.setCompoundDrawablesWithIntrinsicBounds(rows[i], 0, 0, 0);
            row.setCompoundDrawablePadding(24);
            row.setPadding(0, 16, 0, 16);
            row.setTextColor(Color.WHITE);
            row.setText(rows[i + 2]);
            row.setAlpha(rows[i + 1] == 1 ? 1f : 0.6f);
            list.addView(row);
        }
        helpOverlay.setVisibility(View.VISIBLE);
    }
}

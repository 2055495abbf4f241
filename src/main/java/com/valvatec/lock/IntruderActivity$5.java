package com.valvatec.lock;

import android.view.View;
import android.view.ViewGroup;

import com.applock.security.password.pro.space.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.lock.view.FiveRateWidget;

class IntruderActivity$5 implements View.OnClickListener {
    final IntruderActivity val$activity;
    final View val$view;

    IntruderActivity$5(IntruderActivity activity, View view) {
        this.val$activity = activity;
        this.val$view = view;
    }


    /**
     * The flag is set before anything else, so the header will not return even if the rating page
     * is not opened.
     */
    @Override
    public void onClick(View v) {
        TrackerApi.getInstance().sendEvent("APP界面", "5星好评", "", 1L);
        App.getPrefs().edit().putBoolean("five_r_intrude", true).apply();
        if (Utils.shouldOpenRating(val$activity.getApplication())) {
            Utils.openRating(v.getContext());
            // jump
        }
        View layout = View.inflate(v.getContext(), R.layout.scan_result_rate_five, null);

        FiveRateWidget fiveRateWidget = new FiveRateWidget(val$activity.getApplication(),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        fiveRateWidget.addView(layout);
        fiveRateWidget.show();
        fiveRateWidget.setOnClickListener(new IntruderActivity$5$1(this, fiveRateWidget));

        // Removes the header from the list that is already showing.
        val$activity.listView.removeHeaderView(val$view);
    }
}

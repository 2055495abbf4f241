package com.valvatec.lock;

import android.view.View;

import com.valvatec.lock.view.FiveRateWidget;

class IntruderActivity$5$1 implements View.OnClickListener {
    final IntruderActivity$5 this$1;
    final FiveRateWidget val$fiveRateWidget;

    IntruderActivity$5$1(IntruderActivity$5 this$1, FiveRateWidget fiveRateWidget) {
        this.this$1 = this$1;
        this.val$fiveRateWidget = fiveRateWidget;
    }

    /**
     * A tap closes the five-star overlay.
     */
    @Override
    public void onClick(View v) {
        val$fiveRateWidget.dismiss();
    }
}

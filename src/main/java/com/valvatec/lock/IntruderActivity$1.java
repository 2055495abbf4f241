package com.valvatec.lock;

import android.view.View;

class IntruderActivity$1 implements View.OnClickListener {
    final IntruderActivity this$0;

    IntruderActivity$1(IntruderActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * The title carries the back arrow: a tap closes the screen.
     */
    @Override
    public void onClick(View v) {
        this$0.finish();
    }
}

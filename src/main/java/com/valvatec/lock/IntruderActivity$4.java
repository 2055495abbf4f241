package com.valvatec.lock;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.applock.security.password.pro.space.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;

class IntruderActivity$4 implements View.OnClickListener {
    final IntruderActivity val$activity;

    IntruderActivity$4(IntruderActivity activity) {
        this.val$activity = activity;
    }


    /**
     * A bad rating opens a feedback dialog; the submit handler is attached after show, to the
     * layout passed to the dialog.
     */
    @Override
    public void onClick(View view) {
        TrackerApi.getInstance().sendEvent("APP界面", "差评", "", 1L);

        View layout = View.inflate(view.getContext(), R.layout.scan_result_rate_click, null);
        final AlertDialog dialog = new AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert).create();
        Utils.setupDialogWindow(dialog.getWindow());
        dialog.setView(layout);
        dialog.show();

        TextView submit = (TextView) layout.findViewById(R.id.submit);
        submit.setOnClickListener(new IntruderActivity$4$1(this, layout, dialog));
    }

}

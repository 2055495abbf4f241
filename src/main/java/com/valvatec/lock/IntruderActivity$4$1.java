package com.valvatec.lock;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.applock.security.password.pro.space.R;
import com.valvatec.common.TrackerApi;

class IntruderActivity$4$1 implements View.OnClickListener {
    final IntruderActivity$4 this$1;
    final View val$view;
    final AlertDialog val$dialog;

    IntruderActivity$4$1(IntruderActivity$4 this$1, View view, AlertDialog dialog) {
        this.this$1 = this$1;
        this.val$view = view;
        this.val$dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        EditText content = (EditText) this.val$view.findViewById(R.id.content);
        EditText email = (EditText) this.val$view.findViewById(R.id.email);

        // Both fields empty sends nothing; otherwise the event joins the non-empty ones, email
        // first.
        if (content.getText().length() != 0 && email.getText().length() != 0) {
            TrackerApi.getInstance().sendEvent("差评内容",
                    email.getText().toString() + "  " + content.getText().toString(), "", 1L);
        } else if (content.getText().length() == 0 && email.getText().length() != 0){
            TrackerApi.getInstance().sendEvent("差评内容",
                    email.getText().toString()+"  ", "", 1L);
        } else if (content.getText().length() != 0 && email.getText().length() == 0){
            TrackerApi.getInstance().sendEvent("差评内容", content.getText().toString()+"  ", "", 1L);
        }

        // Any input marks the rating as done and restarts the activity, so the header is not added
        // again.
        if (content.getText().length() != 0 || email.getText().length() != 0){
            App.getPrefs().edit().putBoolean("five_r_intrude",true).apply();
            this.this$1.val$activity.finish();
            Intent in=new Intent(this.this$1.val$activity.getApplication(), IntruderActivity.class);
            this.this$1.val$activity.startActivity(in);
        }
        // The dialog is closed whether or not anything was sent.
        val$dialog.cancel();
    }
}

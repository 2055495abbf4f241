package com.valvatec.lock.view;

import android.app.AlertDialog;
import android.content.Context;

import com.applock.security.password.pro.space.R;
import com.valvatec.lock.MyTracker;

/**
 * The vault's tip dialog. A screen that counts its openings passes a label, which is tracked.
 */
public class ShowDialogPresenter {

    public static void show(Context context, String label) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.vault_tip_title)
                .setMessage(R.string.vault_tip).setPositiveButton(android.R.string.ok, null);
        if (label != null) {
            MyTracker.sendEvent("dialog", "show", label, 1L);
        }
        builder.show();
    }
}

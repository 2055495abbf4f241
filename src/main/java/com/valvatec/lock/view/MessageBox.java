package com.valvatec.lock.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a dialog described by a Data, from any thread. Type 2 has a positive and a negative
 * button, type 3 a positive and a neutral one, any other type one OK button.
 */
public class MessageBox {

    public static class Data {
        public int type;
        public int style;
        /** -1 or 0: no title. */
        public int titleId;
        public int messageId;
        /** Shown instead of messageId when set. */
        public CharSequence message;
        public int positiveText;
        public int negativeText;
        public int neutralText;
        public boolean cancelable = true;
        public Runnable onPositive;
    }

    public static void show(final Activity activity, final Data data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing())
                    return;
                AlertDialog.Builder builder = data.style != 0 ? new AlertDialog.Builder(activity, data.style)
                        : new AlertDialog.Builder(activity);
                builder.setMessage(data.message != null ? data.message : activity.getString(data.messageId))
                        .setCancelable(data.cancelable)
                        .setPositiveButton(data.positiveText != 0 ? data.positiveText : android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (data.onPositive != null)
                                            data.onPositive.run();
                                    }
                                });
                if (data.titleId > 0)
                    builder.setTitle(data.titleId);
                if (data.type == 2)
                    builder.setNegativeButton(data.negativeText, null);
                else if (data.type == 3)
                    builder.setNeutralButton(data.neutralText, null);
                builder.show();
            }
        });
    }

    /**
     * The same dialog, for a message given as HTML text.
     */
    public static void showHtml(Activity activity, Data data) {
        show(activity, data);
    }
}

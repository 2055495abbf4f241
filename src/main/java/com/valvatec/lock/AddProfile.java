/*
 * A screen for choosing the apps of a profile, hosting an AppsFragment that holds the selection
 * and writes the profile. The selection methods forward to that fragment. onSave writes at once
 * when a name is already known; otherwise it asks for one in a dialog, refuses empty or already
 * used names, and then saves and finishes with RESULT_OK.
 */
package com.valvatec.lock;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applock.security.password.pro.space.R;
import com.valvatec.lock.view.AppsFragment;
import com.valvatec.lock.view.MessageBox;

import java.util.ArrayList;
import java.util.List;

public class AddProfile extends AbsActivity {

    @Override
    public List getSelectedItems() {
        return appsFragment.getSelectedItems();
    }

    @Override
    protected void clearSelection() {
        appsFragment.setSelection(null);
    }

    @Override
    public void setSelection(ArrayList array) {
        appsFragment.setSelection(array);
    }

    /**
     * Found by tag or created in initViews; the selection methods and saveProfile go through it,
     * so initViews must run before them.
     */
    AppsFragment appsFragment;

    @OnClick(R.id.save)
    public void onSave() {
        // When a name is already known from the intent or restored state, no dialog is shown.
        if (profileName != null) {
            saveProfile();

            return;
        }

        // 设置配置名的输入框
        final EditText input = new EditText(this);

        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.set_profile_title))
                .setView(input)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // The name is used exactly as typed; only a length of zero counts
                                // as empty.
                                String name = input
                                        .getText().toString();
                                if (name.length() == 0) {
                                    MessageBox.Data data = new MessageBox.Data();
                                    data.messageId = R.string.profile_name_is_empty;
                                    data.titleId = R.string.profile_title_empty;
                                    MessageBox.show(AddProfile.this, data);
                                } else {

                                    SharedPreferences sp = App.getConfigPreferences();

                                    // A name that is already a key in the config preferences is
                                    // refused with a message box.
                                    if (sp.contains(name)) {
                                        MessageBox.Data data = new MessageBox.Data();
                                        data.messageId = R.string.profile_name_already_exists;
                                        data.titleId = R.string.profile_title_exists;

                                        MessageBox.show(AddProfile.this, data);
                                    } else {
                                        // The keyboard is hidden and the dialog dismissed before
                                        // saveProfile finishes the activity.
                                        hideImm(AddProfile.this, null, false);

                                        dialog.dismiss();
                                        // Set before saveProfile because saveProfile passes
                                        // profileName to the fragment.
                                        profileName = name;

                                        saveProfile();
                                    }
                                }
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null).create()
                .show();

        // 弹出软键盘
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus is requested first because showSoftInput works on the focused view.
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) AddProfile.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(input, 0);
            }

        }, 200L);
    }


    /**
     * Passes the current name and null to the fragment, then returns RESULT_OK to the caller and
     * closes.
     */
    public void saveProfile() {
        appsFragment.saveProfile(profileName, null);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getNavigationIcon() {
        return R.drawable.ic_action_back_dark;
    }


    @Override
    protected void readIntent(Intent intent) {
        // A missing profile_id gives 0. A missing profile_name gives null, which makes onSave ask
        // for a name.
        profileName = intent.getStringExtra("profile_name");
        profileId = intent.getLongExtra("profile_id", 0L);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same keys the intent uses, and read back by restoreState.
        outState.putString("profile_name", profileName);
        outState.putLong("profile_id", profileId);
    }

    long profileId;
    String profileName;

    @Override
    protected void restoreState(Bundle bundle) {
        // getLong returns 0 if the key is missing.
        profileId = bundle.getLong("profile_id");
        profileName = bundle.getString("profile_name");
    }


    @Override
    public void initViews() {
        setContentView(R.layout.profile_new);

        ButterKnife.inject(this);

        // The fragment tagged "fragment" is reused after recreation to keep its state. A new
        // fragment takes profileId and profileName as arguments, so both must be set before
        // initViews runs.
        appsFragment = (AppsFragment) getFragmentManager().findFragmentByTag("fragment");
        if (appsFragment == null) {
            appsFragment = new AppsFragment();

            Bundle arg = new Bundle();
            arg.putLong("profile_id", profileId);
            arg.putString("profile_name", profileName);
            appsFragment.setArguments(arg);
        }

        // Replacing with the same tag keeps exactly one fragment in the container, whether it was
        // found or newly made.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, appsFragment, "fragment").commit();

        setupTitle(R.string.float_action_add_profile);
    }
}

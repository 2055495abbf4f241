package com.valvatec.lock;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.applock.security.password.pro.space.R;
import com.valvatec.lock.meta.Pref;

class IntruderActivity$2 implements CompoundButton.OnCheckedChangeListener {
    final IntruderActivity val$activity;

    IntruderActivity$2(IntruderActivity activity) {
        this.val$activity = activity;
    }


    /**
     * The switch writes the preference right away, and a toast confirms the new state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Pref.setIntruderEnabled(isChecked);
        if (isChecked) {
            Toast.makeText(App.getContext(), R.string.intruder_on, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(App.getContext(), R.string.intruder_off, Toast.LENGTH_SHORT).show();
        }
    }

}

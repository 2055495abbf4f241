/*
 * Butter Knife injector for IntruderActivity: inject finds the list, tip and title views by id in
 * the source and assigns them to the activity's fields, failing if one is missing, and reset
 * clears them.
 */
package com.valvatec.lock;

import android.view.View;

import butterknife.ButterKnife;

import com.applock.security.password.pro.space.R;

public class IntruderActivity$$ViewInjector implements ButterKnife.Injector<IntruderActivity> {
    @Override public void inject(ButterKnife.Finder finder, final IntruderActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.abs_list, "field 'listView'");
        target.listView = finder.castView(view, R.id.abs_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
        target.tip = finder.castView(view, R.id.tip, "field 'tip'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
    }

    /**
     * Nulls the fields so the views are no longer held.
     */
    @Override public void reset(IntruderActivity target) {
        target.listView = null;
        target.tip = null;
        target.title = null;
    }
}

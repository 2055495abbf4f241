/*
 * Fills a ViewHolder's five fields from a row view using optional lookups, so a row layout may
 * omit any of them, and sets all five back to null on reset.
 */
package com.valvatec.lock;

import android.view.View;

import butterknife.ButterKnife;

import com.applock.security.password.pro.space.R;

public class ViewHolder$$ViewInjector implements ButterKnife.Injector<ViewHolder> {
  @Override public void inject(ButterKnife.Finder finder, final ViewHolder target, Object source) {
    View view;
    // Optional lookups pass a null description, so an id absent from the row leaves its field null
    // instead of failing.
    view = finder.findOptionalView(source, R.id.icon, null);
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findOptionalView(source, R.id.name, null);
    target.appName = finder.castView(view, R.id.name, "field 'appName'");
    view = finder.findOptionalView(source, R.id.bg_sel, null);
    // The encrypted field is typed View, so the found view is stored without a cast.
    target.encrypted = view;
    view = finder.findOptionalView(source, R.id.icon_left, null);
    target.iconL = finder.castView(view, R.id.icon_left, "field 'iconL'");
    view = finder.findOptionalView(source, R.id.checkBox, null);
    target.box = finder.castView(view, R.id.checkBox, "field 'box'");
  }

  @Override public void reset(ViewHolder target) {
    target.icon = null;
    target.appName = null;
    target.encrypted = null;
    target.iconL = null;
    target.box = null;
  }
}

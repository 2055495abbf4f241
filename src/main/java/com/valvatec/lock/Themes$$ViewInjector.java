/*
 * Binds the tab layout and toolbar of a Themes activity from their view ids, casting each to its
 * field type, and clears both fields again on reset.
 */
package com.valvatec.lock;

import android.view.View;

import butterknife.ButterKnife;

import com.applock.security.password.pro.space.R;

public class Themes$$ViewInjector implements ButterKnife.Injector<Themes> {
  @Override public void inject(ButterKnife.Finder finder, final Themes target, Object source) {
    View view;
    // Required lookups fail during inject if either id is missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.tab_host, "field 'tabHost'");
    target.tabHost = finder.castView(view, R.id.tab_host, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void reset(Themes target) {
    target.tabHost = null;
    target.toolbar = null;
  }
}

/*
 * Binds AppLock's view fields on top of the AbsActivity binding and clears them again. Each of the
 * four entry points casts the target to AppLock and forwards to the typed inject or reset, which
 * first runs the parent's version. Binding looks up the floating action menu, the tutorial slide
 * background and three floating buttons, and reset nulls the same three fields.
 */
package com.valvatec.lock;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.applock.security.password.pro.space.R;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

public class AppLock$$ViewInjector extends AbsActivity$$ViewInjector {
  @Override public void inject(Finder finder, AbsActivity target, Object source) {
    inject(finder, (AppLock) target, source);
  }

  @Override public void inject(Finder finder, Object target, Object source) {
    inject(finder, (AppLock) target, source);
  }

  @Override public void reset(AbsActivity target) {
    reset((AppLock) target);
  }

  @Override public void reset(Object target) {
    reset((AppLock) target);
  }

  public void inject(Finder finder, final AppLock target, Object source) {
    super.inject(finder, target, source);
    View view;

    view = finder.findRequiredView(source, R.id.float_action_menu, "field 'float_action_menu'");
    target.float_action_menu = finder.castView(view, R.id.float_action_menu, "field 'float_action_menu'");

    view = finder.findRequiredView(source, R.id.tutorial_slide_bg, "field 'black_bg'");
    target.black_bg = view;

    // The order of the ids fixes the array indexes AppLock relies on: 0 adds a profile, 1 switches
    // profile and 2 toggles the widget.
    target.fabs = finder.arrayOf(
        finder.<FloatingActionButton>findRequiredView(source, R.id.add_profile, "field 'fabs'"),
        finder.<FloatingActionButton>findRequiredView(source, R.id.switch_profile, "field 'fabs'"),
        finder.<FloatingActionButton>findRequiredView(source, R.id.switch_widget, "field 'fabs'")
    );
  }

  public void reset(AppLock target) {
    super.reset(target);

    target.float_action_menu = null;
    target.black_bg = null;
    target.fabs = null;
  }
}

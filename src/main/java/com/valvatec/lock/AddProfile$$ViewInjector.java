/*
 * ButterKnife injector for AddProfile. It first runs the parent AbsActivity bindings, then finds
 * the required save view and routes its clicks to onSave. The generic inject and reset overloads
 * only cast the target to AddProfile and forward to the typed versions.
 */
package com.valvatec.lock;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.applock.security.password.pro.space.R;

public class AddProfile$$ViewInjector extends AbsActivity$$ViewInjector {

  @Override 
  public void inject(final Finder finder, final AbsActivity target, Object source) {
    inject(finder, (AddProfile) target, source);
  }

  @Override 
  public void inject(Finder finder, Object target, Object source) {
    inject(finder, (AddProfile) target, source);
  }

  @Override public void reset(AbsActivity target) {
    reset((AddProfile) target);
  }

  @Override public void reset(Object target) {
    reset((AddProfile) target);
  }

  public void inject(final Finder finder, final AddProfile target, Object source) {
    super.inject(finder, target, source);
    View view;
    // findRequiredView fails with a message naming onSave if the layout has no R.id.save view.
    view = finder.findRequiredView(source, R.id.save, "method 'onSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSave();
        }
      });
  }

  public void reset(AddProfile target) {
    super.reset(target);
  }
}

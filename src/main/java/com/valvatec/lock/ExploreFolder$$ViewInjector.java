/*
 * Binds ExploreFolder's views on top of the bindings made for AbsActivity. The four untyped inject
 * and reset overloads cast the target to ExploreFolder and forward to the typed versions. Those
 * versions call super first. inject then looks up each required view by id and casts it where the
 * field type needs one, and reset nulls the same fields.
 */
package com.valvatec.lock;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.applock.security.password.pro.space.R;

public class ExploreFolder$$ViewInjector extends AbsActivity$$ViewInjector {
  @Override public void inject(Finder finder, AbsActivity target, Object source) {
    inject(finder, (ExploreFolder) target, source);
  }

  @Override public void inject(Finder finder, Object target, Object source) {
    inject(finder, (ExploreFolder) target, source);
  }

  @Override public void reset(AbsActivity target) {
    reset((ExploreFolder) target);
  }

  @Override public void reset(Object target) {
    reset((ExploreFolder) target);
  }

  public void inject(Finder finder, final ExploreFolder target, Object source) {
    super.inject(finder, target, source);
    View view;
    target.gridView = finder.castView(finder.findRequiredView(source, R.id.abs_list,
        "field 'gridView'"), R.id.abs_list, "field 'gridView'");
    target.loadingBar = finder.castView(finder.findRequiredView(source, R.id.loading,
        "field 'loadingBar'"), R.id.loading, "field 'loadingBar'");
    // A single lookup fills addButton and also registers the click listener, so its description
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.add,
        "field 'addButton' and method 'onActionAdd'");
    target.addButton = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onActionAdd();
        }
      });
    // The tips and root fields are View-typed, so these lookups need no castView step.
    target.tipsTextView = finder.findRequiredView(source, R.id.tips,
        "field 'tipsTextView'");
    target.root = finder.findRequiredView(source, R.id.main,
        "field 'root'");
  }

  public void reset(ExploreFolder target) {
    super.reset(target);
    target.gridView = null;
    target.loadingBar = null;
    target.addButton = null;
    target.tipsTextView = null;
    target.root = null;
  }
}

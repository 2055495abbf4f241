/*
 * Butter Knife injector for ExploreCommonFile. inject first runs the AbsActivity part, then stores
 * the list, progress bar, title and tips views on the activity and makes clicks on select_all call
 * onAdd. reset clears the same four fields. The overloads that take AbsActivity or Object cast the
 * target and forward to the typed methods.
 */
package com.valvatec.lock;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.applock.security.password.pro.space.R;

public class ExploreCommonFile$$ViewInjector extends AbsActivity$$ViewInjector {
  @Override public void inject(Finder finder, AbsActivity target, Object source) {
    inject(finder, (ExploreCommonFile) target, source);
  }

  @Override public void inject(Finder finder, Object target, Object source) {
    inject(finder, (ExploreCommonFile) target, source);
  }

  @Override public void reset(AbsActivity target) {
    reset((ExploreCommonFile) target);
  }

  @Override public void reset(Object target) {
    reset((ExploreCommonFile) target);
  }

  public void inject(Finder finder, final ExploreCommonFile target, Object source) {
    super.inject(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id.
    // castView then converts the view to the field's type.
    target.listView = finder.castView(finder.findRequiredView(source, R.id.abs_list,
        "field 'listView'"), R.id.abs_list, "field 'listView'");
    target.progressBar = finder.findRequiredView(source, R.id.progressBar,
        "field 'progressBar'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title,
        "field 'title'"), R.id.title, "field 'title'");
    target.tips = finder.findRequiredView(source, R.id.tips,
        "field 'tips'");
    // No field holds select_all, only its click listener, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.select_all,
        "method 'onAdd'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onAdd();
        }
      });
  }

  public void reset(ExploreCommonFile target) {
    super.reset(target);
    target.listView = null;
    target.progressBar = null;
    target.title = null;
    target.tips = null;
  }
}

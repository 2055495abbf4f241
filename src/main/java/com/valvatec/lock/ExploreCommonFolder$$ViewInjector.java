/*
 * Butter Knife injector for ExploreCommonFolder. After the parent's part, inject binds the list,
 * progress bar, add button, tips and title, and makes clicks on add call onAdd. reset nulls the
 * same five fields after the parent's reset. The AbsActivity and Object overloads cast the target
 * and forward, so a target of another class fails with ClassCastException.
 */
package com.valvatec.lock;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.applock.security.password.pro.space.R;

public class ExploreCommonFolder$$ViewInjector extends AbsActivity$$ViewInjector {
  @Override public void inject(Finder finder, AbsActivity target, Object source) {
    inject(finder, (ExploreCommonFolder) target, source);
  }

  @Override public void inject(Finder finder, Object target, Object source) {
    inject(finder, (ExploreCommonFolder) target, source);
  }

  @Override public void reset(AbsActivity target) {
    reset((ExploreCommonFolder) target);
  }

  @Override public void reset(Object target) {
    reset((ExploreCommonFolder) target);
  }

  public void inject(Finder finder, final ExploreCommonFolder target, Object source) {
    super.inject(finder, target, source);
    View view;
    target.listView = finder.castView(finder.findRequiredView(source, R.id.abs_list,
        "field 'listView'"), R.id.abs_list, "field 'listView'");
    target.progressBar = finder.findRequiredView(source, R.id.progressBar,
        "field 'progressBar'");
    // The add view is both the addButton field and the onAdd click source. It is looked up once,
    // and its description names both.
    view = finder.findRequiredView(source, R.id.add,
        "field 'addButton' and method 'onAdd'");
    target.addButton = view;
    // target is final so that the anonymous listener can reach it and call onAdd at click time.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onAdd();
        }
      });
    target.tips = finder.findRequiredView(source, R.id.tips,
        "field 'tips'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title,
        "field 'title'"), R.id.title, "field 'title'");
  }

  public void reset(ExploreCommonFolder target) {
    super.reset(target);
    target.listView = null;
    target.progressBar = null;
    target.addButton = null;
    target.tips = null;
    target.title = null;
  }
}

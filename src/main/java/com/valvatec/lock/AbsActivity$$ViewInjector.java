/*
 * Butter Knife injector for AbsActivity: inject finds each view by id in the source, stores it in
 * the activity's fields and wires taps to its methods, and reset clears the fields again. If the
 * layout lacks a view, findRequiredView throws with the quoted description.
 */
package com.valvatec.lock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.applock.security.password.pro.space.R;

/**
 * Binds the title bar and the help overlay that every AbsActivity layout holds.
 */
public class AbsActivity$$ViewInjector implements ButterKnife.Injector {

  public void inject(Finder finder, final AbsActivity target, Object source) {
    View view;
    // navigation is the field AbsActivity.onCreate checks to tell whether injection has already
    // run.
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation' and method 'onNavigationClick'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onNavigationClick();
      }
    });
    // help and search_button are only wired to taps, not kept in fields.
    view = finder.findRequiredView(source, R.id.help, "method 'showHelp'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.showHelp();
      }
    });
    view = finder.findRequiredView(source, R.id.search_button, "method 'onSearchClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onSearchClick();
      }
    });
    target.searchText = finder.castView(finder.findRequiredView(source, R.id.search_text, "field 'searchText'"),
        R.id.search_text, "field 'searchText'");
    view = finder.findRequiredView(source, R.id.help_overlay, "field 'helpOverlay'");
    target.helpOverlay = view;
    // A tap anywhere on the overlay hides it again.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        v.setVisibility(View.GONE);
      }
    });
    target.helpScrollView = finder.castView(finder.findRequiredView(source, R.id.help_list, "field 'helpScrollView'"),
        R.id.help_list, "field 'helpScrollView'");
    target.lockView = finder.castView(finder.findRequiredView(source, R.id.lock, "field 'lockView'"),
        R.id.lock, "field 'lockView'");
  }

  /**
   * The untyped overload that Butter Knife calls; the cast fails for any target that is not an
   * AbsActivity.
   */
  @Override public void inject(Finder finder, Object target, Object source) {
    inject(finder, (AbsActivity) target, source);
  }

  /**
   * Clears only the fields that inject set; the tap listeners stay on the views.
   */
  public void reset(AbsActivity target) {
    target.navigation = null;
    target.searchText = null;
    target.helpOverlay = null;
    target.helpScrollView = null;
    target.lockView = null;
  }

  @Override public void reset(Object target) {
    reset((AbsActivity) target);
  }
}

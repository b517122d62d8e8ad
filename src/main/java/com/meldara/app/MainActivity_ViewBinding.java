/*
 * View binding for MainActivity: the constructor looks up the RadioGroup with id main_tabs_rg in
 * the given root view and assigns it to the activity field, and unbind clears that field so the
 * activity stops holding the view.
 */
package com.meldara.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, the binding searches the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.main_tabs_rg = Utils.findRequiredViewAsType(source, R.id.main_tabs_rg, "field 'main_tabs_rg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_tabs_rg = null;
  }
}

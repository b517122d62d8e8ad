/*
 * Binds WebActivity's three annotated view fields to views found by id in a source view, and
 * clears them again on unbind.
 */
package com.meldara.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;
import com.meldara.app.widget.WagonsTitle;
import com.meldara.app.widget.WagonsWebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // When only the activity is given, views are searched from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    target.wagons_web = Utils.findRequiredViewAsType(source, R.id.wagons_web, "field 'wagons_web'", WagonsWebView.class);
    target.web_title = Utils.findRequiredViewAsType(source, R.id.web_title, "field 'web_title'", WagonsTitle.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wagons_web = null;
    target.web_title = null;
    target.rootView = null;
  }
}

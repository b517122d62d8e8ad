/*
 * Connects AboutFragment's two @BindView fields to views in the inflated layout when
 * ButterKnife.bind runs in initViews, and clears them again in unbind. Each lookup fails at once
 * if its id is missing from the layout or the view has another type.
 */
package com.meldara.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;
import com.meldara.app.widget.WagonsTitle;
import com.meldara.app.widget.WagonsWebView;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.wagonsWebView = Utils.findRequiredViewAsType(source, R.id.webView_about, "field 'wagonsWebView'", WagonsWebView.class);
    target.wagonsTitle = Utils.findRequiredViewAsType(source, R.id.wagons_title, "field 'wagonsTitle'", WagonsTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of silently running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wagonsWebView = null;
    target.wagonsTitle = null;
  }
}

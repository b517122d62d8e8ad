/*
 * Looks up three views of a payment activity by resource id, assigns them to its fields, and
 * clears those fields on unbind using ButterKnife's Unbinder contract.
 */
package com.meldara.app.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;

public class WXPayEntryActivity_ViewBinding implements Unbinder {
  private WXPayEntryActivity target;

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    // The window's decor view is the search root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong class; the string names the field in
    // that error.
    target.payment_pay_layout = Utils.findRequiredViewAsType(source, R.id.payment_pay_layout, "field 'payment_pay_layout'", RelativeLayout.class);
    target.payment_amount = Utils.findRequiredViewAsType(source, R.id.payment_amount, "field 'payment_amount'", TextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPayEntryActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payment_pay_layout = null;
    target.payment_amount = null;
    target.tv_message = null;
  }
}

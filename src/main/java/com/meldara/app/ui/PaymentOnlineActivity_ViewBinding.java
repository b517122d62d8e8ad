/*
 * Binds the two payment views of a PaymentOnlineActivity to its fields and clears them again on
 * unbind. The target reference is the binder's only state, and it is cleared at most once.
 */
package com.meldara.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;

public class PaymentOnlineActivity_ViewBinding implements Unbinder {
  private PaymentOnlineActivity target;

  @UiThread
  public PaymentOnlineActivity_ViewBinding(PaymentOnlineActivity target) {
    // Searches the whole window, so setContentView must run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentOnlineActivity_ViewBinding(PaymentOnlineActivity target, View source) {
    this.target = target;

    target.payment_pay_layout = Utils.findRequiredViewAsType(source, R.id.payment_pay_layout, "field 'payment_pay_layout'", RelativeLayout.class);
    target.payment_amount = Utils.findRequiredViewAsType(source, R.id.payment_amount, "field 'payment_amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOnlineActivity target = this.target;
    // Throws on a repeat call, because the target was already set to null by the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payment_pay_layout = null;
    target.payment_amount = null;
  }
}

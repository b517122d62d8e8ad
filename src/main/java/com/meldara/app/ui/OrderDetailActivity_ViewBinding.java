/*
 * Connects the views of an OrderDetailActivity layout to the activity's fields and disconnects
 * them again. The constructor looks up twenty view ids under a root view and stores each one, cast
 * to its widget type, in the matching activity field. unbind drops the activity reference and then
 * nulls every one of those fields. The target reference is the binder's only state, so one
 * instance binds once and can be unbound once.
 */
package com.meldara.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already gone.
   */
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found; the content view must already be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted text names the field in that error message.
    target.order_car_name = Utils.findRequiredViewAsType(source, R.id.order_car_name, "field 'order_car_name'", TextView.class);
    target.order_car_status = Utils.findRequiredViewAsType(source, R.id.order_car_status, "field 'order_car_status'", TextView.class);
    target.order_car_finish = Utils.findRequiredViewAsType(source, R.id.order_car_finish, "field 'order_car_finish'", ImageView.class);
    target.order_car_img = Utils.findRequiredViewAsType(source, R.id.order_car_img, "field 'order_car_img'", ImageView.class);
    target.order_car_time = Utils.findRequiredViewAsType(source, R.id.order_car_time, "field 'order_car_time'", TextView.class);
    target.order_car_price = Utils.findRequiredViewAsType(source, R.id.order_car_price, "field 'order_car_price'", TextView.class);
    target.order_car_use_time = Utils.findRequiredViewAsType(source, R.id.order_car_use_time, "field 'order_car_use_time'", TextView.class);
    target.order_car_send_address = Utils.findRequiredViewAsType(source, R.id.order_car_send_address, "field 'order_car_send_address'", TextView.class);
    target.order_car_payback_time = Utils.findRequiredViewAsType(source, R.id.order_car_payback_time, "field 'order_car_payback_time'", TextView.class);
    target.order_car_payback_address = Utils.findRequiredViewAsType(source, R.id.order_car_payback_address, "field 'order_car_payback_address'", TextView.class);
    target.illegal_has_pay_money = Utils.findRequiredViewAsType(source, R.id.illegal_has_pay_money, "field 'illegal_has_pay_money'", TextView.class);
    target.illegal_check_finish_time = Utils.findRequiredViewAsType(source, R.id.illegal_check_finish_time, "field 'illegal_check_finish_time'", TextView.class);
    target.illegal_finish_pay_money = Utils.findRequiredViewAsType(source, R.id.illegal_finish_pay_money, "field 'illegal_finish_pay_money'", TextView.class);
    target.illegal_finish_time = Utils.findRequiredViewAsType(source, R.id.illegal_finish_time, "field 'illegal_finish_time'", TextView.class);
    target.illegal_info = Utils.findRequiredViewAsType(source, R.id.illegal_info, "field 'illegal_info'", ImageView.class);
    target.illegal_fine = Utils.findRequiredViewAsType(source, R.id.illegal_fine, "field 'illegal_fine'", TextView.class);
    target.illegal_money_left = Utils.findRequiredViewAsType(source, R.id.illegal_money_left, "field 'illegal_money_left'", TextView.class);
    // The two layouts are bound as LinearLayout, so the views with these ids must be LinearLayouts
    // or something derived from them.
    target.detail_checking_layout = Utils.findRequiredViewAsType(source, R.id.detail_checking_layout, "field 'detail_checking_layout'", LinearLayout.class);
    target.detail_finish_layout = Utils.findRequiredViewAsType(source, R.id.detail_finish_layout, "field 'detail_finish_layout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local first, so the field can be cleared before the views are
    // released.
    OrderDetailActivity target = this.target;
    // A second unbind, or an unbind after a failed construction left the target null, stops here
    // instead of running on a null activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity let go of its views once it is unbound; the order
    // matches the binding order above.
    target.order_car_name = null;
    target.order_car_status = null;
    target.order_car_finish = null;
    target.order_car_img = null;
    target.order_car_time = null;
    target.order_car_price = null;
    target.order_car_use_time = null;
    target.order_car_send_address = null;
    target.order_car_payback_time = null;
    target.order_car_payback_address = null;
    target.illegal_has_pay_money = null;
    target.illegal_check_finish_time = null;
    target.illegal_finish_pay_money = null;
    target.illegal_finish_time = null;
    target.illegal_info = null;
    target.illegal_fine = null;
    target.illegal_money_left = null;
    target.detail_checking_layout = null;
    target.detail_finish_layout = null;
    target.scrollView = null;
  }
}

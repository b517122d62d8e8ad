/*
 * Binds SelectTimeActivity's calendar pager, month title and two month arrows to its fields, and
 * clears them on unbind, which may be called only once. Each lookup throws if its id is missing
 * under the root or holds a view of another class.
 */
package com.meldara.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;

public class SelectTimeActivity_ViewBinding implements Unbinder {
  private SelectTimeActivity target;

  @UiThread
  public SelectTimeActivity_ViewBinding(SelectTimeActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTimeActivity_ViewBinding(SelectTimeActivity target, View source) {
    this.target = target;

    target.wagons_calendar = Utils.findRequiredViewAsType(source, R.id.wagons_calendar, "field 'wagons_calendar'", ViewPager.class);
    target.past_month = Utils.findRequiredViewAsType(source, R.id.past_month, "field 'past_month'", ImageView.class);
    target.current_month = Utils.findRequiredViewAsType(source, R.id.current_month, "field 'current_month'", TextView.class);
    target.next_month = Utils.findRequiredViewAsType(source, R.id.next_month, "field 'next_month'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wagons_calendar = null;
    target.past_month = null;
    target.current_month = null;
    target.next_month = null;
  }
}

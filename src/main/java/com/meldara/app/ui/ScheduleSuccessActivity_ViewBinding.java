/*
 * Connects the single date TextView of a ScheduleSuccessActivity to its field and releases it on
 * unbind. The target is held only until unbind, which can succeed only once.
 */
package com.meldara.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;

public class ScheduleSuccessActivity_ViewBinding implements Unbinder {
  private ScheduleSuccessActivity target;

  @UiThread
  public ScheduleSuccessActivity_ViewBinding(ScheduleSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleSuccessActivity_ViewBinding(ScheduleSuccessActivity target, View source) {
    this.target = target;

    // Throws if the layout has no member_take_date view or that view is not a TextView.
    target.member_take_date = Utils.findRequiredViewAsType(source, R.id.member_take_date, "field 'member_take_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleSuccessActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of continuing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.member_take_date = null;
  }
}

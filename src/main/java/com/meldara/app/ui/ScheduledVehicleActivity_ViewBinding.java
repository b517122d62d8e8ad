/*
 * Binds the views of ScheduledVehicleActivity's layout to that activity's fields, and later clears
 * them, in the Butter Knife pattern. A constructor runs once for each bound layout. It looks up
 * each required view under the given root by id, checks its class and stores it in the matching
 * activity field. unbind then nulls the same fields. It may run only once: the held target is
 * cleared on the first call, and a second call throws.
 */
package com.meldara.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;
import com.meldara.app.widget.ScheduleStyleView;

public class ScheduledVehicleActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, and null afterwards as the
   * marker that the bindings were already cleared.
   */
  private ScheduledVehicleActivity target;

  @UiThread
  public ScheduledVehicleActivity_ViewBinding(ScheduledVehicleActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduledVehicleActivity_ViewBinding(ScheduledVehicleActivity target, View source) {
    this.target = target;

    // Each lookup throws if no view under source has the id, or if the view is not of the given
    // class; the quoted text names the field in that error. A failure stops the constructor, and
    // fields bound by earlier lines stay assigned.
    target.vehicle_img = Utils.findRequiredViewAsType(source, R.id.vehicle_img, "field 'vehicle_img'", ImageView.class);
    target.vehicle_name = Utils.findRequiredViewAsType(source, R.id.vehicle_name, "field 'vehicle_name'", TextView.class);
    target.vehicle_level = Utils.findRequiredViewAsType(source, R.id.vehicle_level, "field 'vehicle_level'", TextView.class);
    target.vehicle_tips = Utils.findRequiredViewAsType(source, R.id.vehicle_tips, "field 'vehicle_tips'", TextView.class);
    target.vehicle_take_time = Utils.findRequiredViewAsType(source, R.id.vehicle_take_time, "field 'vehicle_take_time'", TextView.class);
    target.vehicle_take_week = Utils.findRequiredViewAsType(source, R.id.vehicle_take_week, "field 'vehicle_take_week'", TextView.class);
    target.vehicle_return_time = Utils.findRequiredViewAsType(source, R.id.vehicle_return_time, "field 'vehicle_return_time'", TextView.class);
    target.vehicle_return_week = Utils.findRequiredViewAsType(source, R.id.vehicle_return_week, "field 'vehicle_return_week'", TextView.class);
    // These two fields take the app's ScheduleStyleView class, so the layout must place that
    // widget, or a subclass of it, at both ids.
    target.schedule_view_take = Utils.findRequiredViewAsType(source, R.id.schedule_view_take, "field 'schedule_view_take'", ScheduleStyleView.class);
    target.schedule_view_send = Utils.findRequiredViewAsType(source, R.id.schedule_view_send, "field 'schedule_view_send'", ScheduleStyleView.class);
    target.schedule_vehicle_privilege = Utils.findRequiredViewAsType(source, R.id.schedule_vehicle_privilege, "field 'schedule_vehicle_privilege'", LinearLayout.class);
    target.schedule_vehicle_cost_layout = Utils.findRequiredViewAsType(source, R.id.schedule_vehicle_cost_layout, "field 'schedule_vehicle_cost_layout'", LinearLayout.class);
    target.schedule_vehicle_bills_layout = Utils.findRequiredViewAsType(source, R.id.schedule_vehicle_bills_layout, "field 'schedule_vehicle_bills_layout'", LinearLayout.class);
    target.common_commit_layout = Utils.findRequiredViewAsType(source, R.id.common_commit_layout, "field 'common_commit_layout'", LinearLayout.class);
    target.member_commit = Utils.findRequiredViewAsType(source, R.id.member_commit, "field 'member_commit'", TextView.class);
    target.front_money = Utils.findRequiredViewAsType(source, R.id.front_money, "field 'front_money'", TextView.class);
    target.common_commit = Utils.findRequiredViewAsType(source, R.id.common_commit, "field 'common_commit'", TextView.class);
    target.vehicle_return_layout = Utils.findRequiredViewAsType(source, R.id.vehicle_return_layout, "field 'vehicle_return_layout'", RelativeLayout.class);
    target.vehicle_take_layout = Utils.findRequiredViewAsType(source, R.id.vehicle_take_layout, "field 'vehicle_take_layout'", RelativeLayout.class);
    target.member_schedule_has_user_day = Utils.findRequiredViewAsType(source, R.id.member_schedule_has_user_day, "field 'member_schedule_has_user_day'", TextView.class);
    target.member_schedule_plan_name = Utils.findRequiredViewAsType(source, R.id.member_schedule_plan_name, "field 'member_schedule_plan_name'", TextView.class);
    target.member_schedule_plan_day = Utils.findRequiredViewAsType(source, R.id.member_schedule_plan_day, "field 'member_schedule_plan_day'", TextView.class);
    target.select_day_error = Utils.findRequiredViewAsType(source, R.id.select_day_error, "field 'select_day_error'", TextView.class);
    target.schedule_cost = Utils.findRequiredViewAsType(source, R.id.schedule_cost, "field 'schedule_cost'", TextView.class);
    // The field name and the resource id are spelled differently here, so a rename of, or a search
    // for, one will not find the other.
    target.member_shedule_plan_leave_day = Utils.findRequiredViewAsType(source, R.id.member_schedule_plan_leave_day, "field 'member_shedule_plan_leave_day'", TextView.class);
    target.member_schedule_plan_leave_name = Utils.findRequiredViewAsType(source, R.id.member_schedule_plan_leave_name, "field 'member_schedule_plan_leave_name'", TextView.class);
    target.front_money_type = Utils.findRequiredViewAsType(source, R.id.front_money_type, "field 'front_money_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduledVehicleActivity target = this.target;
    // The null check together with the clearing below makes unbind one-shot, so each Unbinder must
    // be called at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree, so activity code that
    // reads these fields after unbind sees null.
    target.vehicle_img = null;
    target.vehicle_name = null;
    target.vehicle_level = null;
    target.vehicle_tips = null;
    target.vehicle_take_time = null;
    target.vehicle_take_week = null;
    target.vehicle_return_time = null;
    target.vehicle_return_week = null;
    target.schedule_view_take = null;
    target.schedule_view_send = null;
    target.schedule_vehicle_privilege = null;
    target.schedule_vehicle_cost_layout = null;
    target.schedule_vehicle_bills_layout = null;
    target.common_commit_layout = null;
    target.member_commit = null;
    target.front_money = null;
    target.common_commit = null;
    target.vehicle_return_layout = null;
    target.vehicle_take_layout = null;
    target.member_schedule_has_user_day = null;
    target.member_schedule_plan_name = null;
    target.member_schedule_plan_day = null;
    target.select_day_error = null;
    target.schedule_cost = null;
    target.member_shedule_plan_leave_day = null;
    target.member_schedule_plan_leave_name = null;
    target.front_money_type = null;
  }
}

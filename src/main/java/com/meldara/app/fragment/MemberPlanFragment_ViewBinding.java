/*
 * Connects MemberPlanFragment's annotated fields to views in its inflated layout, and clears them
 * again. The constructor looks up each id in source and assigns the cast view straight into the
 * fragment's package-private fields. unbind sets those same fields to null and drops its own
 * reference to the fragment. A binding object can be unbound only once.
 */
package com.meldara.app.fragment;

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

/**
 * ButterKnife.bind(this, view) in the fragment's initViews creates this object. It holds the
 * fragment only until unbind runs.
 */
public class MemberPlanFragment_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind and serves as the marker that the bindings were cleared.
   */
  private MemberPlanFragment target;

  @UiThread
  public MemberPlanFragment_ViewBinding(MemberPlanFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type. The quoted string names the field in that error message.
    target.center_container = Utils.findRequiredViewAsType(source, R.id.center_container, "field 'center_container'", LinearLayout.class);
    target.img_member_bg = Utils.findRequiredViewAsType(source, R.id.img_member_bg, "field 'img_member_bg'", ImageView.class);
    target.img_member_level = Utils.findRequiredViewAsType(source, R.id.img_member_level, "field 'img_member_level'", ImageView.class);
    target.member_level = Utils.findRequiredViewAsType(source, R.id.member_level, "field 'member_level'", TextView.class);
    target.member_date = Utils.findRequiredViewAsType(source, R.id.member_date, "field 'member_date'", TextView.class);
    target.img_current_car = Utils.findRequiredViewAsType(source, R.id.img_current_car, "field 'img_current_car'", ImageView.class);
    target.current_status = Utils.findRequiredViewAsType(source, R.id.current_status, "field 'current_status'", TextView.class);
    target.current_car_name = Utils.findRequiredViewAsType(source, R.id.current_car_name, "field 'current_car_name'", TextView.class);
    target.current_left_date = Utils.findRequiredViewAsType(source, R.id.current_left_date, "field 'current_left_date'", TextView.class);
    target.upgrade = Utils.findRequiredViewAsType(source, R.id.upgrade, "field 'upgrade'", TextView.class);
    target.member_privileged_list = Utils.findRequiredViewAsType(source, R.id.member_privileged_list, "field 'member_privileged_list'", LinearLayout.class);
    target.phone_appointment = Utils.findRequiredViewAsType(source, R.id.phone_appointment, "field 'phone_appointment'", TextView.class);
    target.member_equity_list = Utils.findRequiredViewAsType(source, R.id.member_equity_list, "field 'member_equity_list'", LinearLayout.class);
    target.layout_current_order = Utils.findRequiredViewAsType(source, R.id.layout_current_order, "field 'layout_current_order'", LinearLayout.class);
    target.layout_privileged = Utils.findRequiredViewAsType(source, R.id.layout_privileged, "field 'layout_privileged'", LinearLayout.class);
    target.layout_equity = Utils.findRequiredViewAsType(source, R.id.layout_equity, "field 'layout_equity'", LinearLayout.class);
    // Each lookup casts to the class of its field. Here that is RelativeLayout; the others use
    // LinearLayout, TextView or ImageView to match their declarations.
    target.layout_member_info = Utils.findRequiredViewAsType(source, R.id.layout_member_info, "field 'layout_member_info'", RelativeLayout.class);
    target.car_scan = Utils.findRequiredViewAsType(source, R.id.car_scan, "field 'car_scan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberPlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that the guard above trips on any repeat call.
    this.target = null;

    // Nulling every field releases the views, so the fragment no longer references the old view
    // tree.
    target.center_container = null;
    target.img_member_bg = null;
    target.img_member_level = null;
    target.member_level = null;
    target.member_date = null;
    target.img_current_car = null;
    target.current_status = null;
    target.current_car_name = null;
    target.current_left_date = null;
    target.upgrade = null;
    target.member_privileged_list = null;
    target.phone_appointment = null;
    target.member_equity_list = null;
    target.layout_current_order = null;
    target.layout_privileged = null;
    target.layout_equity = null;
    target.layout_member_info = null;
    target.car_scan = null;
  }
}

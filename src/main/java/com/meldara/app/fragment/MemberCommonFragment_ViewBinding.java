/*
 * Fills each bound view field of MemberCommonFragment by looking up its id in the given root view,
 * and sets them all back to null on unbind. The constructor does all the lookups. unbind works
 * once: it drops its reference to the target first and throws IllegalStateException if called
 * again.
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
 * Its constructor is what ButterKnife.bind invokes; the returned Unbinder is the only way to clear
 * the fields again.
 */
public class MemberCommonFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a null value means the bindings are already
   * cleared.
   */
  private MemberCommonFragment target;

  /**
   * Must run on the UI thread; it assigns all 13 fields in one pass, so a single missing id stops
   * the binding before the fragment can use any field.
   */
  @UiThread
  public MemberCommonFragment_ViewBinding(MemberCommonFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field description appears in that exception's message.
    target.member_level = Utils.findRequiredViewAsType(source, R.id.member_level, "field 'member_level'", TextView.class);
    target.member_status = Utils.findRequiredViewAsType(source, R.id.member_status, "field 'member_status'", TextView.class);
    target.member_common_privileged_list = Utils.findRequiredViewAsType(source, R.id.member_common_privileged_list, "field 'member_common_privileged_list'", LinearLayout.class);
    target.member_equity_list = Utils.findRequiredViewAsType(source, R.id.member_equity_list, "field 'member_equity_list'", LinearLayout.class);
    target.layout_current_order = Utils.findRequiredViewAsType(source, R.id.layout_current_order, "field 'layout_current_order'", LinearLayout.class);
    target.layout_privileged = Utils.findRequiredViewAsType(source, R.id.layout_privileged, "field 'layout_privileged'", LinearLayout.class);
    target.layout_equity = Utils.findRequiredViewAsType(source, R.id.layout_equity, "field 'layout_equity'", LinearLayout.class);
    target.layout_member_info = Utils.findRequiredViewAsType(source, R.id.layout_member_info, "field 'layout_member_info'", RelativeLayout.class);
    target.img_member_bg = Utils.findRequiredViewAsType(source, R.id.img_member_bg, "field 'img_member_bg'", ImageView.class);
    target.img_current_car = Utils.findRequiredViewAsType(source, R.id.img_current_car, "field 'img_current_car'", ImageView.class);
    target.current_status = Utils.findRequiredViewAsType(source, R.id.current_status, "field 'current_status'", TextView.class);
    target.current_car_name = Utils.findRequiredViewAsType(source, R.id.current_car_name, "field 'current_car_name'", TextView.class);
    target.current_left_date = Utils.findRequiredViewAsType(source, R.id.current_left_date, "field 'current_left_date'", TextView.class);
  }

  /**
   * Meant to be called once, after the fragment's view is gone; overriding methods must call this
   * one.
   */
  @Override
  @CallSuper
  public void unbind() {
    MemberCommonFragment target = this.target;
    // A second call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the target counts as unbound from this point
    // on.
    this.target = null;

    // Setting the fields to null releases the fragment's references to the old view hierarchy.
    target.member_level = null;
    target.member_status = null;
    target.member_common_privileged_list = null;
    target.member_equity_list = null;
    target.layout_current_order = null;
    target.layout_privileged = null;
    target.layout_equity = null;
    target.layout_member_info = null;
    target.img_member_bg = null;
    target.img_current_car = null;
    target.current_status = null;
    target.current_car_name = null;
    target.current_left_date = null;
  }
}

/*
 * Fills each bound field of MemberJoinFragment from the given root view by its id, and sets them
 * back to null on unbind. The constructor does every lookup. unbind works once: it clears its
 * target reference first, so a second call throws IllegalStateException.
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
import com.meldara.app.widget.CRemmendatoinLayout;
import com.meldara.app.widget.ShrinkWrapLayoutView;

/**
 * Its constructor is what ButterKnife.bind invokes; the Unbinder it returns is the only way to
 * clear these fields.
 */
public class MemberJoinFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until the first unbind; a null value marks the bindings as cleared.
   */
  private MemberJoinFragment target;

  /**
   * Runs on the UI thread and assigns all 14 fields; a missing id throws and stops the binding
   * partway through.
   */
  @UiThread
  public MemberJoinFragment_ViewBinding(MemberJoinFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the requested
    // type, and the quoted field description goes into that exception's message.
    target.shrink_layout_one = Utils.findRequiredViewAsType(source, R.id.shrink_layout_one, "field 'shrink_layout_one'", ShrinkWrapLayoutView.class);
    target.shrink_layout_two = Utils.findRequiredViewAsType(source, R.id.shrink_layout_two, "field 'shrink_layout_two'", ShrinkWrapLayoutView.class);
    target.shrink_layout_three = Utils.findRequiredViewAsType(source, R.id.shrink_layout_three, "field 'shrink_layout_three'", ShrinkWrapLayoutView.class);
    target.bottom_text_desc = Utils.findRequiredViewAsType(source, R.id.bottom_text_desc, "field 'bottom_text_desc'", TextView.class);
    target.join_success_text = Utils.findRequiredViewAsType(source, R.id.join_success_text, "field 'join_success_text'", TextView.class);
    target.join_contact = Utils.findRequiredViewAsType(source, R.id.join_contact, "field 'join_contact'", RelativeLayout.class);
    target.cRemmendatoinLayout = Utils.findRequiredViewAsType(source, R.id.c_recommendation, "field 'cRemmendatoinLayout'", CRemmendatoinLayout.class);
    target.layout_current_order = Utils.findRequiredViewAsType(source, R.id.layout_current_order, "field 'layout_current_order'", LinearLayout.class);
    target.img_current_car = Utils.findRequiredViewAsType(source, R.id.img_current_car, "field 'img_current_car'", ImageView.class);
    target.current_status = Utils.findRequiredViewAsType(source, R.id.current_status, "field 'current_status'", TextView.class);
    target.current_car_name = Utils.findRequiredViewAsType(source, R.id.current_car_name, "field 'current_car_name'", TextView.class);
    target.current_left_date = Utils.findRequiredViewAsType(source, R.id.current_left_date, "field 'current_left_date'", TextView.class);
    target.img_member_bg = Utils.findRequiredViewAsType(source, R.id.img_member_bg, "field 'img_member_bg'", ImageView.class);
    // The field is a plain View, so the lookup only has to find the id; no type is checked.
    target.privileged_bottom_line = Utils.findRequiredView(source, R.id.privileged_bottom_line, "field 'privileged_bottom_line'");
  }

  /**
   * Callable once, once the fragment's view is gone; overriding methods must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    MemberJoinFragment target = this.target;
    // A repeated call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is unbound from this point, before any field is touched.
    this.target = null;

    // Setting each field to null releases the fragment's references to the old view hierarchy.
    target.shrink_layout_one = null;
    target.shrink_layout_two = null;
    target.shrink_layout_three = null;
    target.bottom_text_desc = null;
    target.join_success_text = null;
    target.join_contact = null;
    target.cRemmendatoinLayout = null;
    target.layout_current_order = null;
    target.img_current_car = null;
    target.current_status = null;
    target.current_car_name = null;
    target.current_left_date = null;
    target.img_member_bg = null;
    target.privileged_bottom_line = null;
  }
}

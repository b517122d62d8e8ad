/*
 * Assigns MemberWaitingFragment's ball_scale_view from the inflated layout and clears it on
 * unbind. The lookup throws if the id is missing or is not a BallScaleView. A second unbind throws
 * IllegalStateException because target is nulled on the first.
 */
package com.meldara.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;
import com.meldara.app.widget.BallScaleView;

public class MemberWaitingFragment_ViewBinding implements Unbinder {
  private MemberWaitingFragment target;

  @UiThread
  public MemberWaitingFragment_ViewBinding(MemberWaitingFragment target, View source) {
    this.target = target;

    target.ball_scale_view = Utils.findRequiredViewAsType(source, R.id.ball_scale_view, "field 'ball_scale_view'", BallScaleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberWaitingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ball_scale_view = null;
  }
}

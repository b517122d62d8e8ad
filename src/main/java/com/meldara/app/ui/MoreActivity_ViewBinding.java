/*
 * Connects MoreActivity's share, feedback, service-phone, logout and version fields to their views
 * by id and nulls them on unbind. By default the search root is the window's decor view. A second
 * unbind throws IllegalStateException because the first one clears the target.
 */
package com.meldara.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;

public class MoreActivity_ViewBinding implements Unbinder {
  private MoreActivity target;

  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target, View source) {
    this.target = target;

    target.rlShareToFriend = Utils.findRequiredViewAsType(source, R.id.rl_share_to_friend, "field 'rlShareToFriend'", RelativeLayout.class);
    target.rlUserFeedBack = Utils.findRequiredViewAsType(source, R.id.rl_user_feedback, "field 'rlUserFeedBack'", RelativeLayout.class);
    target.rlServerPhone = Utils.findRequiredViewAsType(source, R.id.rl_server_phone, "field 'rlServerPhone'", RelativeLayout.class);
    target.butExt = Utils.findRequiredViewAsType(source, R.id.but_ext, "field 'butExt'", Button.class);
    // The version field is looked up under the id tv_vesion, so renaming the id on either side
    // breaks the lookup at runtime.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_vesion, "field 'tv_version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlShareToFriend = null;
    target.rlUserFeedBack = null;
    target.rlServerPhone = null;
    target.butExt = null;
    target.tv_version = null;
  }
}

/*
 * Binds SplashActivity's splash image field and clears it on unbind, which throws if called twice.
 * The one-argument constructor searches from the window's decor view, and the lookup throws if the
 * image id is missing or its view is not an ImageView.
 */
package com.meldara.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.start_splash_img = Utils.findRequiredViewAsType(source, R.id.start_splash_img, "field 'start_splash_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.start_splash_img = null;
  }
}

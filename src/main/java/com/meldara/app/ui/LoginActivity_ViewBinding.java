/*
 * Connects LoginActivity's view fields to the views with matching ids and disconnects them again.
 * The one-argument constructor searches the activity window's decor view, while the two-argument
 * one searches any given root. Each lookup requires a view of the declared type to exist. unbind
 * nulls every field and the stored target, so a second call throws IllegalStateException.
 */
package com.meldara.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the guard at the start of unbind relies on this to detect a
   * repeated call.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and names
    // the field in its error message using the text given here.
    target.close_layout = Utils.findRequiredViewAsType(source, R.id.close_layout, "field 'close_layout'", RelativeLayout.class);
    target.close_img = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'close_img'", ImageView.class);
    target.phone_login = Utils.findRequiredViewAsType(source, R.id.phone_login, "field 'phone_login'", TextView.class);
    target.login_agreement = Utils.findRequiredViewAsType(source, R.id.login_agreement, "field 'login_agreement'", TextView.class);
    target.other_login = Utils.findRequiredViewAsType(source, R.id.other_login, "field 'other_login'", ImageView.class);
    target.edit_phone_number = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'edit_phone_number'", EditText.class);
    target.edit_phone_code = Utils.findRequiredViewAsType(source, R.id.edit_phone_code, "field 'edit_phone_code'", EditText.class);
    target.phone_code = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'phone_code'", TextView.class);
    target.login_error_message = Utils.findRequiredViewAsType(source, R.id.login_error_message, "field 'login_error_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close_layout = null;
    target.close_img = null;
    target.phone_login = null;
    target.login_agreement = null;
    target.other_login = null;
    target.edit_phone_number = null;
    target.edit_phone_code = null;
    target.phone_code = null;
    target.login_error_message = null;
  }
}

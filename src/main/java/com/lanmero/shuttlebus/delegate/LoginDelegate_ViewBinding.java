/*
 * Binds LoginDelegate's two input fields and sends clicks on the login button and the
 * forgot-password text to its onClick. On unbind it clears the fields and detaches both listeners.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class LoginDelegate_ViewBinding implements Unbinder {
  private LoginDelegate target;

  /**
   * The button and text views are kept here, because the delegate holds no field for them, so that
   * unbind can detach their listeners.
   */
  private View loginButton;

  private View forgetText;

  @UiThread
  public LoginDelegate_ViewBinding(final LoginDelegate target, View source) {
    this.target = target;

    View view;
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.login_bus_account_edit, "field 'mAccount'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.login_bus_password_edit, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_bus_login_btn, "method 'onClick'");
    loginButton = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been dispatched; the shared onClick tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bus_forget_tv, "method 'onClick'");
    forgetText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDelegate target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccount = null;
    target.mPassword = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
    forgetText.setOnClickListener(null);
    forgetText = null;
  }
}

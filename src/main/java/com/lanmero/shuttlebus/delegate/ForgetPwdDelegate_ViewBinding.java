/*
 * Binds ForgetPwdDelegate's title, four fields and code button by id, and routes clicks on the
 * code and submit buttons to its onClick. unbind nulls those fields and removes both listeners.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.view.CustomTitleView;

public class ForgetPwdDelegate_ViewBinding implements Unbinder {
  private ForgetPwdDelegate target;

  private View codeButtonView;

  private View submitButtonView;

  @UiThread
  public ForgetPwdDelegate_ViewBinding(final ForgetPwdDelegate target, View source) {
    this.target = target;

    View view;
    target.mCustomTitleView = Utils.findRequiredViewAsType(source, R.id.custom_title_ctv, "field 'mCustomTitleView'", CustomTitleView.class);
    target.mAccountEdt = Utils.findRequiredViewAsType(source, R.id.forget_pwd_account_edt, "field 'mAccountEdt'", EditText.class);
    target.mNewPwdEdt = Utils.findRequiredViewAsType(source, R.id.forget_pwd_new_tv, "field 'mNewPwdEdt'", EditText.class);
    target.mAgainPwdEdt = Utils.findRequiredViewAsType(source, R.id.forget_pwd_again_tv, "field 'mAgainPwdEdt'", EditText.class);
    target.mCodeEdt = Utils.findRequiredViewAsType(source, R.id.forget_pwd_code_edt, "field 'mCodeEdt'", EditText.class);
    // The code button is looked up once and serves as both the bound field and the click source.
    view = Utils.findRequiredView(source, R.id.forget_pwd_code_btn, "field 'mVerifyCodeButton' and method 'onClick'");
    target.mVerifyCodeButton = Utils.castView(view, R.id.forget_pwd_code_btn, "field 'mVerifyCodeButton'", Button.class);
    codeButtonView = view;
    // DebouncingOnClickListener passes a click on only when no earlier click is still being
    // handled, so one tap gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The submit button is not stored on the delegate; the view is kept only so unbind can drop
    // its listener.
    view = Utils.findRequiredView(source, R.id.forget_pwd_submit_btn, "method 'onClick'");
    submitButtonView = view;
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
    ForgetPwdDelegate target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomTitleView = null;
    target.mAccountEdt = null;
    target.mNewPwdEdt = null;
    target.mAgainPwdEdt = null;
    target.mCodeEdt = null;
    target.mVerifyCodeButton = null;

    // Listeners are detached before the references are dropped, so the views no longer reach the
    // delegate.
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}

/*
 * Binds ModifyPwdDelegate's title view, account label and three password fields, and sends
 * submit-button clicks to the delegate's onClick. unbind undoes all of this.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.view.CustomTitleView;

public class ModifyPwdDelegate_ViewBinding implements Unbinder {
  private ModifyPwdDelegate target;

  /**
   * Only the submit button gets a listener, which is why the delegate's switch has a single case;
   * the view is kept so that unbind can detach it.
   */
  private View submitButton;

  @UiThread
  public ModifyPwdDelegate_ViewBinding(final ModifyPwdDelegate target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name when the id is missing or the view
    // has another type.
    target.mCustomTitleView = Utils.findRequiredViewAsType(source, R.id.custom_title_ctv, "field 'mCustomTitleView'", CustomTitleView.class);
    target.mAccountTV = Utils.findRequiredViewAsType(source, R.id.modify_pwd_account_tv, "field 'mAccountTV'", TextView.class);
    target.mNewPwdEdt = Utils.findRequiredViewAsType(source, R.id.modify_pwd_new_tv, "field 'mNewPwdEdt'", EditText.class);
    target.mAgainPwdEdt = Utils.findRequiredViewAsType(source, R.id.modify_pwd_again_tv, "field 'mAgainPwdEdt'", EditText.class);
    target.mOldPwdEdt = Utils.findRequiredViewAsType(source, R.id.modify_pwd_old_tv, "field 'mOldPwdEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modify_pwd_submit_btn, "method 'onClick'");
    submitButton = view;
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
    ModifyPwdDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.mCustomTitleView = null;
    target.mAccountTV = null;
    target.mNewPwdEdt = null;
    target.mAgainPwdEdt = null;
    target.mOldPwdEdt = null;

    submitButton.setOnClickListener(null);
    submitButton = null;
  }
}

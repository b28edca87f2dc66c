/*
 * Binds ModifyPhoneNumberDelegate's title view, phone and code fields and verification button. It
 * sends clicks on the code button and the submit button to the delegate's onClick. unbind clears
 * every field it set and detaches both click listeners.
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

public class ModifyPhoneNumberDelegate_ViewBinding implements Unbinder {
  private ModifyPhoneNumberDelegate target;

  /**
   * Held only so that unbind can remove the listener from the code button.
   */
  private View codeButton;

  private View submitButton;

  @UiThread
  public ModifyPhoneNumberDelegate_ViewBinding(final ModifyPhoneNumberDelegate target, View source) {
    this.target = target;

    View view;
    target.mCustomTitleView = Utils.findRequiredViewAsType(source, R.id.custom_title_ctv, "field 'mCustomTitleView'", CustomTitleView.class);
    target.mNewPhoneNumber = Utils.findRequiredViewAsType(source, R.id.modify_phone_number_edt, "field 'mNewPhoneNumber'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.modify_phone_number_code_edt, "field 'mCode'", EditText.class);
    // One lookup serves two uses: the view is cast into mVerifyCodeButton and also gets the click
    // listener. The cast throws an exception if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.modify_phone_number_code_btn, "field 'mVerifyCodeButton' and method 'onClick'");
    target.mVerifyCodeButton = Utils.castView(view, R.id.modify_phone_number_code_btn, "field 'mVerifyCodeButton'", Button.class);
    codeButton = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_phone_number_submit_btn, "method 'onClick'");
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
    ModifyPhoneNumberDelegate target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomTitleView = null;
    target.mNewPhoneNumber = null;
    target.mCode = null;
    target.mVerifyCodeButton = null;

    codeButton.setOnClickListener(null);
    codeButton = null;
    submitButton.setOnClickListener(null);
    submitButton = null;
  }
}

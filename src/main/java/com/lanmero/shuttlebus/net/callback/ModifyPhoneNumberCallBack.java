/*
 * Maps a phone-number change result onto ModifyPhonePresenter's view. USER_2005 selects the
 * verify-code error, and other business codes get the general modify error. A thrown error goes to
 * onPhoneNetworkError, the same hook CheckVerifyCodeCallBack uses.
 */
package com.lanmero.shuttlebus.net.callback;

import android.text.TextUtils;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.net.response.ModifyPhoneNumberResponse;
import com.lanmero.shuttlebus.presenter.ModifyPhonePresenter;

public class ModifyPhoneNumberCallBack implements INetCallBack<ModifyPhoneNumberResponse> {
  private ModifyPhonePresenter mPresenter;

  @Override
  public void onStart() {

  }

  @Override
  public void onFinished(boolean success) {

  }

  @Override
  public void onNetSuccess(ModifyPhoneNumberResponse response) {
    if (mPresenter != null) {
      mPresenter.view.showModifySuccess();
    }
  }

  @Override
  public void onSuccessError(String code, String msg) {
    if (mPresenter != null) {
      // A null code is unequal here, so it falls to the general modify-error branch.
      if (TextUtils.equals("USER_2005", code)) {
        mPresenter.view.showVerifyCodeError();
      } else {
        mPresenter.view.showModifyError();
      }
    }
  }

  @Override
  public void onError(Throwable throwable) {
    if (mPresenter != null) {
      throwable.getMessage();
      mPresenter.onPhoneNetworkError();
    }
  }

  public void setPresenter(ModifyPhonePresenter presenter) {
    mPresenter = presenter;
  }
}

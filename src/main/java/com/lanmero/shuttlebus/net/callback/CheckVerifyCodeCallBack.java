/*
 * Reports only network failures of a verify-code check to ModifyPhonePresenter. Every other
 * callback, including success, does nothing.
 */
package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.net.response.CheckVerifyCodeResponse;
import com.lanmero.shuttlebus.presenter.ModifyPhonePresenter;

public class CheckVerifyCodeCallBack implements INetCallBack<CheckVerifyCodeResponse> {
  private ModifyPhonePresenter mPresenter;

  @Override
  public void onStart() {

  }

  @Override
  public void onFinished(boolean success) {

  }

  @Override
  public void onNetSuccess(CheckVerifyCodeResponse response) {

  }

  @Override
  public void onSuccessError(String code, String msg) {

  }

  @Override
  public void onError(Throwable throwable) {
    if (mPresenter != null) {
      throwable.getMessage();
      // Shares the presenter's onPhoneNetworkError with ModifyPhoneNumberCallBack, so both
      // failures look the same to the user.
      mPresenter.onPhoneNetworkError();
    }
  }

  public void setPresenter(ModifyPhonePresenter presenter) {
    mPresenter = presenter;
  }
}

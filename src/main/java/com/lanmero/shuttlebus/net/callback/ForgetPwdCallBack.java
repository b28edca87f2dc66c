/*
 * Maps a forgot-password result onto ForgetPwdPresenter's view. USER_2005 selects the code-error
 * message, and other business codes get the general reset error. A thrown error posts
 * HostUnknownErrorTask to the UI thread; the other paths call the view directly on the calling
 * thread.
 */
package com.lanmero.shuttlebus.net.callback;

import android.text.TextUtils;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.net.response.ForgetPwdResponse;
import com.lanmero.shuttlebus.presenter.ForgetPwdPresenter;
import com.lanmero.shuttlebus.presenter.HostUnknownErrorTask;

public class ForgetPwdCallBack implements INetCallBack<ForgetPwdResponse> {
  private ForgetPwdPresenter mPresenter;

  @Override
  public void onStart() {

  }

  @Override
  public void onFinished(boolean success) {

  }

  @Override
  public void onNetSuccess(ForgetPwdResponse response) {
    if (mPresenter != null) {
      mPresenter.view.onResetSuccess();
    }
  }

  @Override
  public void onSuccessError(String code, String msg) {
    if (mPresenter != null) {
      // TextUtils.equals treats a null code as unequal, so a null code takes the general
      // reset-error branch.
      if (TextUtils.equals("USER_2005", code)) {
        mPresenter.view.onResetCodeError();
      } else {
        mPresenter.view.onResetPwdError();
      }
    }
  }

  @Override
  public void onError(Throwable throwable) {
    if (mPresenter != null) {
      throwable.getMessage();
      mPresenter.activity.runOnUiThread(new HostUnknownErrorTask(mPresenter));
    }
  }

  public void setPresenter(ForgetPwdPresenter presenter) {
    mPresenter = presenter;
  }
}

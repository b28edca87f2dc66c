/*
 * Maps a password change result onto ModifyPwdPresenter's view. USER_2002 marks a wrong old
 * password, and other business codes get the general modify error. A thrown error posts
 * ShowUnknownErrorRunnable to the UI thread, while success and business errors call the view on
 * the calling thread.
 */
package com.lanmero.shuttlebus.net.callback;

import android.text.TextUtils;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.net.response.ModifyPwdResponse;
import com.lanmero.shuttlebus.presenter.ModifyPwdPresenter;
import com.lanmero.shuttlebus.presenter.ShowUnknownErrorRunnable;

public class ModifyPwdCallBack implements INetCallBack<ModifyPwdResponse> {
  private ModifyPwdPresenter mPresenter;

  @Override
  public void onStart() {

  }

  @Override
  public void onFinished(boolean success) {

  }

  @Override
  public void onNetSuccess(ModifyPwdResponse response) {
    if (mPresenter != null) {
      mPresenter.view.showModifySuccess();
    }
  }

  @Override
  public void onSuccessError(String code, String msg) {
    if (mPresenter != null) {
      // Only this exact code picks the old-password message; null or any other code shows
      // showModifyError.
      if (TextUtils.equals("USER_2002", code)) {
        mPresenter.view.showOldPwdError();
      } else {
        mPresenter.view.showModifyError();
      }
    }
  }

  @Override
  public void onError(Throwable throwable) {
    if (mPresenter != null) {
      throwable.getMessage();
      mPresenter.activity.runOnUiThread(new ShowUnknownErrorRunnable(mPresenter));
    }
  }

  public void setPresenter(ModifyPwdPresenter presenter) {
    mPresenter = presenter;
  }
}

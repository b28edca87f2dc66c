package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.contract.ReminderContract;
import com.lanmero.shuttlebus.net.response.LoginOutResponse;

/**
 * Success starts the reminder and a network error stops it. Business errors and a missing
 * presenter do nothing.
 */
public class LoginOutCallBack implements INetCallBack<LoginOutResponse> {
  private ReminderContract.ReminderPresenter mPresenter;

  @Override
  public void onStart() {

  }

  @Override
  public void onFinished(boolean success) {

  }

  @Override
  public void onNetSuccess(LoginOutResponse response) {
    if (mPresenter != null) {
      mPresenter.startReminder();
    }
  }

  @Override
  public void onSuccessError(String code, String msg) {
  }

  @Override
  public void onError(Throwable throwable) {
    if (mPresenter != null) {
      throwable.getMessage();
      mPresenter.stopReminder();
    }
  }

  public void setPresenter(ReminderContract.ReminderPresenter presenter) {
    mPresenter = presenter;
  }
}

/*
 * Forwards a logout result to the Logout presenter; the start and finish hooks do nothing.
 */
package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.contract.LogoutContract;
import com.lanmero.shuttlebus.net.response.LoginOutResponse;

/**
 * Success reports the logout and a network error reports it failed. Business errors and a missing
 * presenter do nothing.
 */
public class LoginOutCallBack implements INetCallBack<LoginOutResponse> {
  private LogoutContract.LogoutPresenter mPresenter;

  @Override
  public void onStart() {

  }

  @Override
  public void onFinished(boolean success) {

  }

  @Override
  public void onNetSuccess(LoginOutResponse response) {
    if (mPresenter != null) {
      // Only called when the request itself succeeded at the network level; a business failure
      // takes onSuccessError and is dropped there.
      mPresenter.onLoggedOut();
    }
  }

  @Override
  public void onSuccessError(String code, String msg) {
  }

  @Override
  public void onError(Throwable throwable) {
    if (mPresenter != null) {
      throwable.getMessage();
      // The throwable's message is discarded; the presenter gets a bare error signal.
      mPresenter.onLogoutError();
    }
  }

  public void setPresenter(LogoutContract.LogoutPresenter presenter) {
    mPresenter = presenter;
  }
}

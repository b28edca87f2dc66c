/*
 * After a successful login, keeps the login data in memory and preferences, records a work state,
 * and binds the device's push token. It then starts a reservation/ticket query whose callback
 * reports to the same LoginPresenter. Business errors go to onLoginResult with code and message,
 * and thrown errors go to onLoginNetworkError. With no presenter set, every outcome is ignored.
 */
package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.bean.LoginDataBean;
import com.lanmero.shuttlebus.net.converter.QueryReserveOrTicketConverter;
import com.lanmero.shuttlebus.net.loader.QueryReserveOrTicketLoader;
import com.lanmero.shuttlebus.presenter.LoginPresenter;
import com.lanmero.shuttlebus.push.PushMessageReceiver;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.PrefsStorage;
import com.tencent.android.tpush.XGPushConfig;

public class LoginCallBack implements INetCallBack<LoginDataBean> {
  private LoginPresenter mPresenter;

  @Override
  public void onStart() {

  }

  @Override
  public void onFinished(boolean success) {

  }

  @Override
  public void onNetSuccess(LoginDataBean loginData) {
    if (mPresenter != null) {
      if (loginData != null) {
        // Set in memory first; the same object is then written under "LOGIN_DATA" so it is
        // available after a restart.
        AppState.loginData = loginData;
        PrefsStorage.save("LOGIN_DATA", AppState.loginData);
        // Stores 101 (white-collar routine) when the user is white-collar (BusUtils.isDriver) and 201 (blue-collar AM)
        // otherwise. Readers of WORK_STATE must use the same values.
        if (BusUtils.isDriver()) {
          PrefsStorage.save("WORK_STATE", 101);
        } else {
          PrefsStorage.save("WORK_STATE", 201);
        }
        // The token is read from XGPushConfig at this moment and sent through
        // PushMessageReceiver.bindPushToken.
        PushMessageReceiver.bindPushToken(XGPushConfig.getToken(AppEngine.getContext()));
      }
      // Runs even when loginData is null. It loads reservations or tickets within the presenter's
      // lifecycle.
      QueryReserveOrTicketCallBack callBack = new QueryReserveOrTicketCallBack();
      // Giving the query callback this presenter sends its results back to the screen that started
      // the login.
      callBack.setPresenter(mPresenter);
      new QueryReserveOrTicketLoader<>(mPresenter.activity, callBack, new QueryReserveOrTicketConverter()).load(mPresenter.lifeCycle);
    }
  }

  @Override
  public void onSuccessError(String code, String msg) {
    if (mPresenter != null) {
      mPresenter.onLoginResult(code, msg);
    }
  }

  @Override
  public void onError(Throwable throwable) {
    if (mPresenter != null) {
      throwable.getMessage();
      mPresenter.onLoginNetworkError();
    }
  }

  public void setPresenter(LoginPresenter presenter) {
    mPresenter = presenter;
  }
}

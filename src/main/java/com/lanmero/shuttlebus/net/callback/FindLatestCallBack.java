/*
 * Stores the newest bus location in AppState, then broadcasts the same data on RxBus under the tag
 * 17L.
 */
package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.net.response.FindLatestResponse;
import com.lanmero.shuttlebus.session.AppState;

public class FindLatestCallBack implements INetCallBack<FindLatestResponse> {
  @Override
  public void onStart() {

  }

  @Override
  public void onFinished(boolean success) {

  }

  @Override
  public void onNetSuccess(FindLatestResponse response) {
    // Stored before posting, so subscribers that read AppState.busLocation see the new value. A
    // null response would throw here.
    AppState.busLocation = response.getData();
    RxBus.getInstance().post(17L, response.getData());
  }

  @Override
  public void onSuccessError(String code, String msg) {

  }

  @Override
  public void onError(Throwable throwable) {

  }
}

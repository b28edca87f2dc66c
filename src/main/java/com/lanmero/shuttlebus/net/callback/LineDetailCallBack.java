/*
 * Passes a loaded line detail to the LineDetail presenter; business errors and network failures
 * are dropped without any effect on the screen.
 */
package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.contract.LineDetailContract;
import com.lanmero.shuttlebus.net.response.LineDetailResponse;

public class LineDetailCallBack implements INetCallBack<LineDetailResponse> {
  private LineDetailContract.LineDetailPresenter mPresenter;

  @Override
  public void onStart() {

  }

  @Override
  public void onFinished(boolean success) {

  }

  @Override
  public void onNetSuccess(LineDetailResponse response) {
    if (mPresenter != null) {
      // The whole response goes to the presenter, which unpacks it itself.
      mPresenter.onLineDetailLoaded(response);
    }
  }

  @Override
  public void onSuccessError(String code, String msg) {

  }

  @Override
  public void onError(Throwable throwable) {
  }

  public void setPresenter(LineDetailContract.LineDetailPresenter presenter) {
    mPresenter = presenter;
  }
}

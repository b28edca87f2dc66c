/*
 * Adapts INetCallBack to a smaller set of hooks: onSuccessInternal for a success status,
 * onErrorInternal for failures, and onFinish after either. onFinished, onSuccessError and onError
 * are final, so subclasses override only the hooks and onStart. onFinished does nothing, so
 * onFinish is reached only from this class's own methods.
 */
package com.lanmero.shuttlebus.net.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.net.response.BaseResponse;
import com.lanmero.shuttlebus.session.AppState;

public class NetCallbackWrapper<T extends BaseResponse> implements INetCallBack<T> {
  @Override
  public void onStart() {
  }

  /**
   * Called once after each hook call made here, with true only after a status equal to
   * AppState.succeedText.
   */
  public void onFinish(boolean isSuccess) {
  }

  /**
   * t is non-null only for thrown errors; for failure statuses it is null and the code and message
   * come from the server or the caller.
   */
  public void onErrorInternal(@Nullable Throwable t, @Nullable String errorCode, @Nullable String errorMsg) {
  }

  @Override
  public final void onFinished(boolean isSuccess) {

  }

  /**
   * 子类可以覆写这个触发服务器响应成功时的回调
   *
   * @param response
   */
  public void onSuccessInternal(@NonNull T response) {
  }

  @Override
  public void onNetSuccess(T response) {
    if (response != null) {
      // A status equal to neither AppState.succeedText nor AppState.failedText calls no hook, not
      // even onFinish.
      if (TextUtils.equals(AppState.succeedText, response.getStatus())) {
        onSuccessInternal(response);
        onFinish(true);
      } else if (TextUtils.equals(AppState.failedText, response.getStatus())) {
        onErrorInternal(null, response.getErrorCode(), response.getErrorMessage());
        onFinish(false);
      }
    } else {
      // A null response counts as a failure with no code and the fixed message "null response".
      onErrorInternal(null, null, "null response");
      onFinish(false);
    }
  }

  @Override
  public final void onSuccessError(String code, String msg) {
    // A failure status reported by a loader goes the same way as one seen in onNetSuccess.
    onErrorInternal(null, code, msg);
    onFinish(false);
  }

  @Override
  public final void onError(Throwable throwable) {
    // Code and message are null here, so subclasses must read the throwable.
    onErrorInternal(throwable, null, null);
    onFinish(false);
  }
}

/*
 * Turns each ApiResp result or failure of a Single into one call of success or error, which
 * subclasses override; by default error toasts the response's error message. Both paths first
 * check for the USER_1006 code. That code raises a non-cancelable dialog on the current activity,
 * and confirming it logs out. A static flag shared by all observers keeps a second dialog from
 * opening while one is up.
 */
package com.lanmero.shuttlebus.net;

import okhttp3.ResponseBody;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.lanmero.rx.lifecycle.ActivityStackManager;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.util.JsonUtils;
import com.lanmero.shuttlebus.util.ToastHandler;

import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.HttpException;

public class ApiSingleObserver<T> extends DisposableSingleObserver<ApiResp<T>> {

  private static boolean isDialogShow;

  @Override
  public final void onSuccess(@NonNull ApiResp<T> value) {
    // businessErrorHandle returns false on every path, so the status check still runs after the
    // dialog is raised.
    if (!businessErrorHandle(value)) {
      // Only the exact text "SUCCEED" counts as success; any other status, including null, goes to
      // error.
      if ("SUCCEED".equals(value.getStatus())) {
        success(value);
      } else {
        error(value);
      }
    }
  }

  @Override
  public final void onError(@NonNull Throwable e) {
    ApiResp resp = null;
    boolean handled = false;
    try {
      // For an HTTP error, the server's error body is parsed as an ApiResp so its code and message
      // reach error. Any read or parse failure is swallowed, and the fallback is an ApiResp built
      // from the throwable.
      if (e instanceof HttpException) {
        HttpException httpException = (HttpException) e;
        ResponseBody responseBody = httpException.response().errorBody();
        if (responseBody != null) {
          resp = JsonUtils.fromJson(responseBody.string(), ApiResp.class);
          handled = businessErrorHandle(resp);
        }
      }
    } catch (Exception e2) {
    }
    if (resp == null) {
      resp = new ApiResp<>(e);
    }
    if (!handled) {
      error(resp);
    }
  }

  protected void success(@NonNull ApiResp<T> resp) {
  }

  protected void error(@NonNull ApiResp resp) {
    ToastHandler.showMessage(resp.getErrorMessage());
  }

  /**
   * Synchronized on the class, so the check and set of isDialogShow act as one step across
   * threads. The flag is cleared only when the dialog's button is clicked on the UI thread. With
   * no current activity, no dialog is shown and the flag stays false.
   */
  private static synchronized boolean businessErrorHandle(ApiResp resp) {
    if (resp != null && "USER_1006".equals(resp.getErrorCode())) {
      final Activity activity = ActivityStackManager.currentActivity();
      if (activity != null && !isDialogShow) {
        isDialogShow = true;
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            new AlertDialog.Builder(activity).setCancelable(false).setMessage(R.string.token_expire)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    isDialogShow = false;
                    AppState.logout();
                  }
                })
                .show();
          }
        });
      }
    }
    return false;
  }

}

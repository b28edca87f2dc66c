/*
 * Sends a login request and shows its outcome. login shows a loading dialog and starts a
 * LoginLoader whose parameters are the credentials plus device fields; onLoginResult and
 * onLoginNetworkError both dismiss that dialog on the UI thread and then show either the
 * account/password error or a toast. The view and activity fields are read by ShowReserveResult in
 * the same package.
 */
package com.lanmero.shuttlebus.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.LoginDataBean;
import com.lanmero.shuttlebus.contract.LoginContract;
import com.lanmero.shuttlebus.net.converter.LoginConverter;
import com.lanmero.shuttlebus.net.loader.LoginLoader;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.ToastHandler;

import java.util.HashMap;
import java.util.Map;

public final class LoginPresenter implements LoginContract.LoginPresenter {
    private LoginConverter converter;
    private LoginLoader<LoginDataBean> loginLoader;
    private INetCallBack<LoginDataBean> callback = null;
    /**
     * Package-private so that ShowReserveResult can call showReserveOrTicket on it.
     */
    LoginContract.LoginView view;
    public ILifeCycle lifeCycle;
    public Activity activity;

    public LoginPresenter(Activity activity, final LoginContract.LoginView view, INetCallBack<LoginDataBean> callback, ILifeCycle lifeCycle) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.lifeCycle = lifeCycle;
        this.converter = new LoginConverter();
    }

    @Override
    public final void login(final String userName, final String password) {
        DialogUtils.showLoading(activity);
        // A new loader is built on every call, so the loader field always holds the latest
        // request. The parameters are produced by the anonymous NetParam, which captures the given
        // user name and password.
        loginLoader = new LoginLoader<>(activity, callback, converter, new NetParam() {
            @Override
            public final Map<String, String> generateParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", userName);
                params.put("password", password);
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId needs the phone state permission and can return null; from Android 10
                // on it throws for apps. In both cases "-" is sent.
                String imei = null;
                try {
                    imei = tm.getDeviceId();
                } catch (SecurityException ignore) {
                }
                params.put("device.deviceId", imei == null ? "-" : imei);
                // Build.MODEL is sent both as the device name and as the device model.
                params.put("device.name", Build.MODEL);
                params.put("device.os", "Android");
                params.put("device.brand", Build.BRAND);
                params.put("device.model", Build.MODEL);
                return params;
            }
        });
        // The request is tied to the given lifecycle object.
        loginLoader.load(lifeCycle);
    }

    public final void onLoginResult(final String code, final String msg) {
        // The UI work is posted to the activity's UI thread, so this method may be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                DialogUtils.dismissLoading(activity);
                // Only these two codes call view.showAccountPwdError(). Any other code shows the server
                // message as a toast.
                if (TextUtils.equals("USER_1001", code) || TextUtils.equals("USER_1002", code)) {
                    view.showAccountPwdError();
                } else {
                    ToastHandler.showMessage(msg);
                }
            }
        });
    }

    /**
     * Dismisses the login dialog and shows the generic host error toast, on the UI thread.
     */
    public final void onLoginNetworkError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                DialogUtils.dismissLoading(activity);
                ToastHandler.showResMessage(R.string.host_unknown_exception);
            }
        });
    }
}

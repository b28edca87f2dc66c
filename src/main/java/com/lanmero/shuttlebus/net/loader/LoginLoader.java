/*
 * Posts to user-wrapper/account/login and returns the reply to the caller as type T. load combines
 * the base URL, the caller's NetParam, this loader as callback and the given lifecycle into a
 * NetLoader request and posts it. When the reply arrives, onNetSuccess chooses the outcome from
 * its status. Success is converted with mConverter, failure forwards the server's error code and
 * message, and a null reply or callback leads to onError. Start and finish events are forwarded
 * unchanged.
 */
package com.lanmero.shuttlebus.net.loader;

import android.content.Context;
import android.text.TextUtils;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.net.loader.BaseLoader;
import com.lanmero.net.loader.NetLoader;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.net.converter.IConverter;
import com.lanmero.shuttlebus.net.response.LoginResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;

/**
 * Type parameter T lets each caller choose, through its IConverter, what a LoginResponse is turned
 * into.
 */
public class LoginLoader<T> extends BaseLoader implements INetCallBack<LoginResponse> {

    private Context context;
    private INetCallBack<T> mCallBack;
    private IConverter<T, LoginResponse> mConverter;
    private NetParam mParam;

    public LoginLoader(Context context, INetCallBack<T> callBack, IConverter<T, LoginResponse> converter, NetParam param) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mParam = param;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        // The parameters come only from the NetParam given to the constructor; this loader adds
        // none of its own.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "user-wrapper/account/login")
                .addParams(this.mParam)
                .addCallBack(this)
                .addRxLifeCycle(lifeCycle)
                .post();
    }

    @Override
    public void onStart() {
        if (this.mCallBack != null) {
            this.mCallBack.onStart();
        }
    }

    @Override
    public void onFinished(boolean isSuccess) {
        if (this.mCallBack != null) {
            this.mCallBack.onFinished(isSuccess);
        }
    }

    @Override
    public void onNetSuccess(LoginResponse loginResponse) {
        // Conversion runs only when mCallBack is non-null and the status equals
        // AppState.succeedText; any other status text leaves the caller without a result from this
        // method.
        if (this.mCallBack == null || loginResponse == null) {
            onError(new Throwable(""));
        } else if (TextUtils.equals(AppState.succeedText, loginResponse.getStatus())) {
            this.mCallBack.onNetSuccess(this.mConverter.convert(loginResponse));
        } else if (TextUtils.equals(AppState.failedText, loginResponse.getStatus())) {
            onSuccessError(loginResponse.getErrorCode(), loginResponse.getErrorMessage());
        }
    }

    /**
     * Passes the server's error code and message through without changing them.
     */
    @Override
    public void onSuccessError(String errorCode, String errorMessage) {
        if (this.mCallBack != null) {
            this.mCallBack.onSuccessError(errorCode, errorMessage);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (this.mCallBack != null) {
            this.mCallBack.onError(throwable);
        }
    }
}

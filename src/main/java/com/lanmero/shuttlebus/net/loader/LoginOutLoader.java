/*
 * Posts to user/account/loginOut with the current account id and returns the reply to the caller
 * as type T. Unlike loaders that take a NetParam, this one builds its only parameter itself, from
 * the shared session state in AppState.loginData. load registers this loader as the NetLoader
 * callback and binds the request to the given lifecycle. onNetSuccess turns the reply into a
 * converted success, an error code and message, or an onError call, based on its status text. The
 * other callbacks are relayed.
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
import com.lanmero.shuttlebus.net.response.LoginOutResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the callback and converter only; the request parameters are derived from session state
 * instead of being stored.
 */
public class LoginOutLoader<T> extends BaseLoader implements INetCallBack<LoginOutResponse> {

    private Context context;
    private INetCallBack<T> mCallBack;
    private IConverter<T, LoginOutResponse> mConverter;

    /**
     * There is no NetParam argument because the account id is read from AppState when the request
     * parameters are generated.
     */
    public LoginOutLoader(Context context, INetCallBack<T> callBack, IConverter<T, LoginOutResponse> converter) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "user/account/loginOut")
                .addParams(new NetParam() {
                    @Override
                    public Map<String, String> generateParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                        return params;
                    }
                })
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
    public void onNetSuccess(LoginOutResponse loginOutResponse) {
        // With a null callback the onError call below also reaches no one, so the reply is
        // dropped.
        if (this.mCallBack == null || loginOutResponse == null) {
            onError(new Throwable(""));
        } else if (TextUtils.equals(AppState.succeedText, loginOutResponse.getStatus())) {
            this.mCallBack.onNetSuccess(this.mConverter.convert(loginOutResponse));
        } else if (TextUtils.equals(AppState.failedText, loginOutResponse.getStatus())) {
            onSuccessError(loginOutResponse.getErrorCode(), loginOutResponse.getErrorMessage());
        }
    }

    @Override
    public void onSuccessError(String errorCode, String errorMessage) {
        if (this.mCallBack != null) {
            this.mCallBack.onSuccessError(errorCode, errorMessage);
        }
    }

    /**
     * Relays network failures from NetLoader unchanged when a callback is present.
     */
    @Override
    public void onError(Throwable throwable) {
        if (this.mCallBack != null) {
            this.mCallBack.onError(throwable);
        }
    }
}

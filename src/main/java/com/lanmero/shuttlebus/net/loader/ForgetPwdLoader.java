/*
 * Posts a request to user/account/forgetPwd and delivers the outcome to the caller as type T. load
 * assembles the request from the base URL, the caller's NetParam and the given lifecycle, and
 * registers this object as NetLoader's callback. Replies arrive in onNetSuccess, which sorts them
 * by status text into a converted success, a server error with code and message, or an onError
 * call when the reply or callback is null. Start, finish and error notices are relayed unchanged.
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
import com.lanmero.shuttlebus.net.response.ForgetPwdResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;

public class ForgetPwdLoader<T> extends BaseLoader implements INetCallBack<ForgetPwdResponse> {

    private Context context;
    /**
     * With a null callback the request is still sent by load, but every notification is dropped by
     * the null checks.
     */
    private INetCallBack<T> mCallBack;
    private IConverter<T, ForgetPwdResponse> mConverter;
    private NetParam mParam;

    public ForgetPwdLoader(Context context, INetCallBack<T> callBack, IConverter<T, ForgetPwdResponse> converter, NetParam param) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mParam = param;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        // post() sends the request that the builder calls above have configured.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "user/account/forgetPwd")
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
    public void onNetSuccess(ForgetPwdResponse forgetPwdResponse) {
        // Only the success status triggers conversion; the converter receives the whole response
        // object and its return value is what the caller gets.
        if (this.mCallBack == null || forgetPwdResponse == null) {
            onError(new Throwable(""));
        } else if (TextUtils.equals(AppState.succeedText, forgetPwdResponse.getStatus())) {
            this.mCallBack.onNetSuccess(this.mConverter.convert(forgetPwdResponse));
        } else if (TextUtils.equals(AppState.failedText, forgetPwdResponse.getStatus())) {
            onSuccessError(forgetPwdResponse.getErrorCode(), forgetPwdResponse.getErrorMessage());
        }
    }

    @Override
    public void onSuccessError(String errorCode, String errorMessage) {
        if (this.mCallBack != null) {
            this.mCallBack.onSuccessError(errorCode, errorMessage);
        }
    }

    /**
     * Failures reported by NetLoader are passed on as they are, with no wrapping.
     */
    @Override
    public void onError(Throwable throwable) {
        if (this.mCallBack != null) {
            this.mCallBack.onError(throwable);
        }
    }
}

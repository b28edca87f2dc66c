/*
 * Sends one request to bus-managerment/waiting/addBusWaiting and gives the caller a result of type
 * T. load builds a NetLoader request from the configured base URL and this path, attaches the held
 * NetParam, registers this loader as the callback, binds it to the given lifecycle and posts it,
 * with callbacks scheduled on the Android main thread. NetLoader then reports back through this
 * loader's INetCallBack methods. Those methods forward to the caller's callback, and onNetSuccess
 * first sorts the reply by its status text.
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
import com.lanmero.shuttlebus.net.response.AddBusWaitingResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * T is whatever mConverter makes from an AddBusWaitingResponse, so the caller's callback never
 * sees the raw response.
 */
public class AddBusWaitingLoader<T> extends BaseLoader implements INetCallBack<AddBusWaitingResponse> {
    private INetCallBack<T> mCallBack;
    private Context context;
    private IConverter<T, AddBusWaitingResponse> mConverter;
    private NetParam mNetParam;

    public AddBusWaitingLoader(Context context, INetCallBack<T> callBack, IConverter<T, AddBusWaitingResponse> converter, NetParam netParam) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mNetParam = netParam;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        // The base URL is looked up each time load runs, not stored in the loader.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "bus-managerment/waiting/addBusWaiting")
                .addParams(this.mNetParam)
                .addCallBack(this)
                .addRxLifeCycle(lifeCycle)
                .callbackOn(AndroidSchedulers.mainThread())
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
    public void onNetSuccess(AddBusWaitingResponse addBusWaitingResponse) {
        // A null callback or null reply goes to onError with a new Throwable, which delivers
        // nothing when the callback is null. A status equal to neither AppState.succeedText nor
        // AppState.failedText matches no branch, so that reply produces no result and no error
        // from this method.
        if (this.mCallBack == null || addBusWaitingResponse == null) {
            onError(new Throwable(""));
        } else if (TextUtils.equals(AppState.succeedText, addBusWaitingResponse.getStatus())) {
            this.mCallBack.onNetSuccess(this.mConverter.convert(addBusWaitingResponse));
        } else if (TextUtils.equals(AppState.failedText, addBusWaitingResponse.getStatus())) {
            onSuccessError(addBusWaitingResponse.getErrorCode(), addBusWaitingResponse.getErrorMessage());
        }
    }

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

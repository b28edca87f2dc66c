/*
 * Calls the location/findLatest endpoint and hands the caller a converted result of type T. load
 * configures a NetLoader request with the base URL, the held NetParam, this loader as callback and
 * the caller's lifecycle, then starts it with request() rather than post(). The reply comes back
 * into onNetSuccess, which compares its status with the shared AppState texts to choose between
 * converting it and forwarding its error fields. The other callbacks pass straight through to the
 * caller's INetCallBack when one was given.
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
import com.lanmero.shuttlebus.net.response.FindLatestResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;

/**
 * Holds the caller's callback, converter and parameters for one endpoint; every forwarding method
 * checks mCallBack for null before using it.
 */
public class FindLatestLoader<T> extends BaseLoader implements INetCallBack<FindLatestResponse> {
    private INetCallBack<T> mCallBack;
    private Context context;
    private IConverter<T, FindLatestResponse> mConverter;
    private NetParam mNetParam;

    public FindLatestLoader(Context context, INetCallBack<T> callBack, IConverter<T, FindLatestResponse> converter, NetParam netParam) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mNetParam = netParam;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        // No callbackOn scheduler is set here, so the callbacks run on whatever thread NetLoader
        // uses by default.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "location/findLatest")
                .addParams(this.mNetParam)
                .addCallBack(this)
                .addRxLifeCycle(lifeCycle)
                .request();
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
    public void onNetSuccess(FindLatestResponse findLatestResponse) {
        // The null checks come first so the status getters below never run on a missing reply. For
        // example, a reply whose status equals AppState.failedText reaches onSuccessError with its
        // error code and message, while one equal to succeedText is passed whole to mConverter and
        // the converted value is delivered.
        if (this.mCallBack == null || findLatestResponse == null) {
            onError(new Throwable(""));
        } else if (TextUtils.equals(AppState.succeedText, findLatestResponse.getStatus())) {
            this.mCallBack.onNetSuccess(this.mConverter.convert(findLatestResponse));
        } else if (TextUtils.equals(AppState.failedText, findLatestResponse.getStatus())) {
            onSuccessError(findLatestResponse.getErrorCode(), findLatestResponse.getErrorMessage());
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

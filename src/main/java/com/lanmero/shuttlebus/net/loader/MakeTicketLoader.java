/*
 * Posts to bus-managerment/makeTicket and gives the caller the reply converted to type T. load
 * builds the NetLoader request from the base URL and the caller's NetParam, registers this loader
 * as callback, ties the request to the given lifecycle and posts it. Replies return through
 * onNetSuccess. It rejects a null reply or callback via onError, converts a reply whose status is
 * AppState.succeedText, and forwards the error code and message when the status is
 * AppState.failedText.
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
import com.lanmero.shuttlebus.net.response.MakeTicketResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;

/**
 * Acts as an adapter: NetLoader talks to this class, and this class talks to the caller's
 * INetCallBack<T>.
 */
public class MakeTicketLoader<T> extends BaseLoader implements INetCallBack<MakeTicketResponse> {

    private Context context;
    private INetCallBack<T> mCallBack;
    private IConverter<T, MakeTicketResponse> mConverter;
    private NetParam mParam;

    public MakeTicketLoader(Context context, INetCallBack<T> callBack, IConverter<T, MakeTicketResponse> converter, NetParam param) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mParam = param;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        // The request uses the same fluent chain as the other loaders; only the path and the
        // choice of post() set it apart.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "bus-managerment/makeTicket")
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
    public void onNetSuccess(MakeTicketResponse makeTicketResponse) {
        // Example: a reply with the failed status, an error code and a message reaches the caller
        // as onSuccessError with that code and message, and nothing is converted.
        if (this.mCallBack == null || makeTicketResponse == null) {
            onError(new Throwable(""));
        } else if (TextUtils.equals(AppState.succeedText, makeTicketResponse.getStatus())) {
            this.mCallBack.onNetSuccess(this.mConverter.convert(makeTicketResponse));
        } else if (TextUtils.equals(AppState.failedText, makeTicketResponse.getStatus())) {
            onSuccessError(makeTicketResponse.getErrorCode(), makeTicketResponse.getErrorMessage());
        }
    }

    /**
     * Invoked from onNetSuccess on the failed status as well as by NetLoader, so both sources
     * reach the caller the same way.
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

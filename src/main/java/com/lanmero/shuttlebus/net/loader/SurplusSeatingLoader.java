/*
 * Asks bus-managerment/busRunStatus/surplus/seating for remaining-seat data using parameters
 * supplied by the caller, and passes the outcome to a generic callback. load() registers this
 * object as the network callback, so every network event comes back here and is forwarded to
 * mCallBack when one is present. A response with the succeed status text is turned into a T by
 * mConverter. A response with the failed status text becomes onSuccessError carrying the server's
 * error code and message.
 */
package com.lanmero.shuttlebus.net.loader;

import android.content.Context;
import android.text.TextUtils;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.net.loader.BaseLoader;
import com.lanmero.net.loader.NetLoader;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.net.converter.IConverter;
import com.lanmero.shuttlebus.net.response.SurplusSeatingResponse;

/**
 * 剩余座位
 */
public class SurplusSeatingLoader<T> extends BaseLoader implements INetCallBack<SurplusSeatingResponse> {
    private NetParam mParam;
    private INetCallBack<T> mCallBack;
    private IConverter<T, SurplusSeatingResponse> mConverter;
    private Context context;

    /**
     * Stores the collaborators only; mParam is handed to the request builder unchanged when load()
     * runs.
     */
    public SurplusSeatingLoader(Context context, INetCallBack<T> callBack, IConverter<T,
            SurplusSeatingResponse> converter, NetParam param) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mParam = param;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        // Issued with request() and tied to lifeCycle.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "bus-managerment/busRunStatus/surplus/seating")
                .addParams(mParam)
                .addCallBack(this)
                .addRxLifeCycle(lifeCycle)
                .request();
    }


    @Override
    public void onStart() {
        if (mCallBack != null)
            mCallBack.onStart();
    }

    @Override
    public void onFinished(boolean result) {
        if (mCallBack != null)
            mCallBack.onFinished(result);
    }

    @Override
    public void onNetSuccess(SurplusSeatingResponse resp) {
        // A null response or a missing callback ends in onError. A status that matches neither
        // known text yields no callback.
        if (mCallBack != null && resp != null) {
            if (TextUtils.equals(AppState.succeedText, resp.getStatus())) {
                // The converter is used only on the succeed path and must be set by then.
                mCallBack.onNetSuccess(mConverter.convert(resp));
            } else if (TextUtils.equals(AppState.failedText, resp.getStatus())) {
                onSuccessError(resp.getErrorCode(), resp.getErrorMessage());
            }
        } else {
            onError(new Throwable(""));
        }
    }


    @Override
    public void onSuccessError(String errorCode, String error) {
        if (mCallBack != null)
            mCallBack.onSuccessError(errorCode, error);
    }

    @Override
    public void onError(Throwable e) {
        if (mCallBack != null)
            mCallBack.onError(e);
    }

}

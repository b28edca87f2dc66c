/*
 * Requests station data from bus-managerment/line/queryStations using parameters supplied by the
 * caller, and delivers the result to a generic callback. load() registers this object as the
 * network callback, so start, finish, error and success events come back here. Each one is
 * forwarded to mCallBack when it is present. A response with the succeed status text is turned
 * into a T by mConverter, and one with the failed status text becomes onSuccessError with the
 * server's error code and message.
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
import com.lanmero.shuttlebus.net.response.OrderBusInfoResponse;

/**
 * 预定车 上下车站点查询
 */
public class OrderBusInfoLoader<T> extends BaseLoader implements INetCallBack<OrderBusInfoResponse> {
    private final Context context;
    private INetCallBack<T> mCallBack;
    private IConverter<T, OrderBusInfoResponse> mConverter;
    private NetParam mNetParam;


    /**
     * mNetParam is passed unchanged to the request builder in load(); the constructor does no
     * network work.
     */
    public OrderBusInfoLoader(Context context, INetCallBack<T> callBack, IConverter<T, OrderBusInfoResponse> converter,
                              NetParam param) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mNetParam = param;
    }

    @Override
    public void load(ILifeCycle iLifeCycle) {
        // Issued with request() rather than post(), and bound to iLifeCycle so the call follows
        // that lifecycle.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "bus-managerment/line/queryStations")
                .addParams(mNetParam)
                .addCallBack(this)
                .addRxLifeCycle(iLifeCycle)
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
    public void onError(Throwable e) {
        if (mCallBack != null)
            mCallBack.onError(e);
    }

    @Override
    public void onNetSuccess(OrderBusInfoResponse resp) {
        // A null response or a null callback goes to onError, which forwards only if a callback
        // exists. A status other than the two known texts is dropped with no callback.
        if (mCallBack != null && resp != null) {
            if (TextUtils.equals(AppState.succeedText, resp.getStatus())) {
                // mConverter must be non-null here; it is only used on the succeed path.
                mCallBack.onNetSuccess(mConverter.convert(resp));
            } else if (TextUtils.equals(AppState.failedText, resp.getStatus())) {
                onSuccessError(resp.getErrorCode(),resp.getErrorMessage());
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


}

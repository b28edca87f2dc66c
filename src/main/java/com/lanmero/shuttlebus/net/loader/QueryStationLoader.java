/*
 * Queries station information from bus-managerment/stationInfo/queryStation with parameters
 * supplied by the caller, and hands the converted result to a generic callback. load() registers
 * this object as the network callback, so the network layer's start, success, error and finish
 * events arrive here. Each one is forwarded to mCallBack when it is set. A response with the
 * succeed status text is converted by mConverter, and one with the failed status text is reported
 * through onSuccessError with the server's code and message.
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
import com.lanmero.shuttlebus.net.response.QueryStationResponse;

/**
 * 站点查询
 */
public class QueryStationLoader<T> extends BaseLoader implements INetCallBack<QueryStationResponse> {
    private final Context context;
    private INetCallBack<T> mCallBack;
    private IConverter<T, QueryStationResponse> mConverter;
    private NetParam mParam;


    /**
     * Only keeps references; the query starts when load() is called with a lifecycle.
     */
    public QueryStationLoader(Context context, INetCallBack<T> callBack, IConverter<T, QueryStationResponse> converter,
                              NetParam param) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mParam = param;
    }

    @Override
    public void load(ILifeCycle iLifeCycle) {
        // Sent with request(), carrying mParam and bound to iLifeCycle.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "bus-managerment/stationInfo/queryStation")
                .addParams(mParam)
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
        // Without a callback the error is dropped, just as the other relays drop their events.
        if (mCallBack != null) mCallBack.onError(e);
    }

    @Override
    public void onNetSuccess(QueryStationResponse resp) {
        // A null response or a null callback routes to onError. An unrecognised status text
        // produces no callback from this method.
        if (mCallBack != null && resp != null) {
            if (TextUtils.equals(AppState.succeedText, resp.getStatus())) {
                // mConverter must be non-null whenever a response with the succeed status arrives.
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
        if (mCallBack != null) mCallBack.onSuccessError(errorCode, error);
    }


}

/*
 * Looks up the current account's reservation or ticket orders at
 * bus-managerment/reserve/queryReserveOrTicket and delivers the converted result to a generic
 * callback. It takes no NetParam; its only parameter, accountId, comes from AppState.loginData
 * when the parameters are generated. load() registers this object as the network callback, and
 * each event is forwarded to mCallBack when one is set. On success, the response is sorted by
 * status text into converted data or onSuccessError.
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
import com.lanmero.shuttlebus.net.response.QueryReserveOrTicketResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 查询预约订单 或者车票订单
 */

public class QueryReserveOrTicketLoader<T> extends BaseLoader implements INetCallBack<QueryReserveOrTicketResponse> {
    private INetCallBack<T> mCallBack;
    private IConverter<T, QueryReserveOrTicketResponse> mConverter;
    private Context context;

    /**
     * There is no parameter object, because the account id is read from session state at request
     * time.
     */
    public QueryReserveOrTicketLoader(Context context, INetCallBack<T> callBack,
                                      IConverter<T, QueryReserveOrTicketResponse> converter) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "bus-managerment/reserve/queryReserveOrTicket")
                .addParams(new NetParam() {
                    @Override
                    public Map<String, String> generateParams() {
                        // AppState.loginData must be non-null when this runs, because nothing here
                        // checks for a login first. For example, account 42 sends accountId "42".
                        Map<String, String> params = new HashMap<>();
                        params.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                        return params;
                    }
                })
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
    public void onNetSuccess(QueryReserveOrTicketResponse resp) {
        // A null response or a null callback falls through to onError. A status matching neither
        // the succeed nor the failed text triggers nothing.
        if (mCallBack != null && resp != null) {
            if (TextUtils.equals(AppState.succeedText, resp.getStatus())) {
                // mConverter must be set before a response with the succeed status can arrive.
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

/*
 * Fetches a ticket order's details from bus-managerment/getDetailOfTicket and hands the converted
 * result to a generic callback. Its only parameter, ticketId, is not passed in by the caller; it
 * is computed from AppState when the request parameters are generated. load() registers this
 * object as the network callback, and start, finish, error and success events are forwarded to
 * mCallBack when one is set. A successful response is split by status text into converted data or
 * onSuccessError carrying the server's code and message.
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
import com.lanmero.shuttlebus.net.response.TicketDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 车票订单详情
 */

public class TicketDetailLoader<T> extends BaseLoader implements INetCallBack<TicketDetailResponse> {
    private INetCallBack<T> mCallBack;
    private IConverter<T, TicketDetailResponse> mConverter;
    private Context context;

    /**
     * No NetParam is taken, so the ticket that is fetched depends only on AppState at request
     * time. AppState.cachedTicketId, or AppState.reserveData, must hold the wanted ticket before
     * load().
     */
    public TicketDetailLoader(Context context, INetCallBack<T> callBack,
                              IConverter<T, TicketDetailResponse> converter) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        // Sent with request() and bound to lifeCycle, like the other query loaders.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "bus-managerment/getDetailOfTicket")
                .addParams(new NetParam() {
                    @Override
                    public Map<String, String> generateParams() {
                        // Order of choice: cachedTicketId wins unless it is -1, then the ticket in
                        // reserveData, then -1. E.g. cachedTicketId 12 sends "12"; -1 with ticket
                        // id 7 sends "7"; -1 with no ticket sends "-1".
                        int ticketId = -1;
                        if (AppState.cachedTicketId != -1) {
                            ticketId = AppState.cachedTicketId;
                        } else {
                            // When cachedTicketId is -1, AppState.reserveData itself must be
                            // non-null; only its ticket may be null.
                            if (AppState.reserveData.getTicket() != null){
                                ticketId = AppState.reserveData.getTicket().getId();
                            }
                        }
                        // The chosen id is sent in every case, including the -1 fallback; no
                        // branch skips the request.
                        Map<String, String> params = new HashMap<>();
                        params.put("ticketId", String.valueOf(ticketId));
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
    public void onNetSuccess(TicketDetailResponse resp) {
        // A null response or a null callback goes to onError. A status that is neither the succeed
        // text nor the failed text produces no callback.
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
        if (mCallBack != null)
            mCallBack.onSuccessError(errorCode, error);
    }

    @Override
    public void onError(Throwable e) {
        if (mCallBack != null)
            mCallBack.onError(e);
    }
}

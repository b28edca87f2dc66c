/*
 * Submits a shuttle reservation to bus-managerment/reserve/reserve with parameters supplied by the
 * caller, and returns the converted result through a generic callback. load() posts the request
 * with this object as the network callback and passes AndroidSchedulers.mainThread() to
 * callbackOn. Each network event is forwarded to mCallBack when one is set. onNetSuccess maps the
 * succeed status through mConverter, and maps the failed status to onSuccessError with the
 * server's code and message.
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
import com.lanmero.shuttlebus.net.response.QueryReserveReserveResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 预定班车
 *
 */
public class QueryReserveReserveLoader<T> extends BaseLoader implements INetCallBack<QueryReserveReserveResponse> {
    private NetParam mParam;
    private INetCallBack<T> mCallBack;
    private IConverter<T, QueryReserveReserveResponse> mConverter;
    private Context context;

    /**
     * Only stores the collaborators; mParam supplies every request parameter, and a null callBack
     * turns all relays into no-ops.
     */
    public QueryReserveReserveLoader(Context context, INetCallBack<T> callBack,
                                     IConverter<T, QueryReserveReserveResponse> converter,
                                     NetParam param) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mParam = param;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        // Of these loaders, this is the only one that uses post() together with
        // callbackOn(AndroidSchedulers.mainThread()).
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "bus-managerment/reserve/reserve")
                .addParams(mParam)
                .addCallBack(this)
                .addRxLifeCycle(lifeCycle)
                .callbackOn(AndroidSchedulers.mainThread())
                .post();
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
    public void onNetSuccess(QueryReserveReserveResponse resp) {
        // A null response or a missing callback goes to onError. A status matching neither known
        // text ends without any callback.
        if (mCallBack != null && resp != null) {
            if (TextUtils.equals(AppState.succeedText, resp.getStatus())) {
                // The converter runs only for the succeed status and must be non-null then.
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

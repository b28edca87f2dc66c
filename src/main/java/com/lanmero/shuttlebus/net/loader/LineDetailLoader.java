/*
 * Requests bus-managerment/shift/details and passes the caller a value of type T built by an
 * IConverter. load sets up the NetLoader request with the base URL, the caller's NetParam, this
 * loader as callback and the given lifecycle, then starts it with request(). NetLoader answers
 * through the INetCallBack methods here. onNetSuccess checks for a null reply or callback, then
 * matches the status against AppState.succeedText or AppState.failedText before forwarding. The
 * other methods relay directly.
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
import com.lanmero.shuttlebus.net.response.LineDetailResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;

/**
 * The loader is itself the network callback, sitting between NetLoader and the caller's
 * INetCallBack<T>.
 */
public class LineDetailLoader<T> extends BaseLoader implements INetCallBack<LineDetailResponse> {

    private INetCallBack<T> mCallBack;
    private Context context;
    private IConverter<T, LineDetailResponse> mConverter;
    private NetParam mParam;

    public LineDetailLoader(Context context, INetCallBack<T> callBack, IConverter<T, LineDetailResponse> converter, NetParam param) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mParam = param;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        // request() is used here instead of post(); no callback scheduler is set.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "bus-managerment/shift/details")
                .addParams(this.mParam)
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
    public void onNetSuccess(LineDetailResponse lineDetailResponse) {
        // Example: a reply with the success status is converted and delivered through
        // onNetSuccess. One with the failed status becomes onSuccessError(code, message). A null
        // reply becomes onError.
        if (this.mCallBack == null || lineDetailResponse == null) {
            onError(new Throwable(""));
        } else if (TextUtils.equals(AppState.succeedText, lineDetailResponse.getStatus())) {
            this.mCallBack.onNetSuccess(this.mConverter.convert(lineDetailResponse));
        } else if (TextUtils.equals(AppState.failedText, lineDetailResponse.getStatus())) {
            onSuccessError(lineDetailResponse.getErrorCode(), lineDetailResponse.getErrorMessage());
        }
    }

    /**
     * Reached both from NetLoader and from onNetSuccess on the failed status, so the caller gets
     * server errors through this one path.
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

/*
 * Requests a verification code from user/verif-code with parameters supplied by the caller, and
 * relays the outcome to a generic callback. load() registers this object as the network callback,
 * so the network layer's start, success, error and finish events arrive here. Each event is
 * forwarded to mCallBack when it is set. A response with the succeed status text is turned into a
 * T by mConverter, and one with the failed status text becomes onSuccessError with the server's
 * code and message.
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
import com.lanmero.shuttlebus.net.response.VerifyCodeResponse;

/**
 * @description 获取验证码 接口
 */

public class VerifyCodeLoader<T> extends BaseLoader implements INetCallBack<VerifyCodeResponse> {
    private NetParam mParam;
    private INetCallBack<T> mCallBack;
    private IConverter<T, VerifyCodeResponse> mConverter;
    private Context context;

    /**
     * Keeps references only; nothing is sent until load(). A null callBack makes every relay a
     * no-op.
     */
    public VerifyCodeLoader(Context context, INetCallBack<T> callBack, IConverter<T, VerifyCodeResponse> converter,
                            NetParam param) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mParam = param;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        // Sent with request() rather than post(), and bound to lifeCycle.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "user/verif-code")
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
    public void onNetSuccess(VerifyCodeResponse resp) {
        // A null response or a missing callback goes to onError. An unrecognised status text ends
        // with no callback.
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

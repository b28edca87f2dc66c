/*
 * Sends a password-update request to user/account/updatePwd with parameters supplied by the
 * caller, and passes the outcome to a generic callback. load() registers this object as the
 * network callback, so the network layer's start, success, error and finish events arrive here.
 * Each event is forwarded to mCallBack when one is set. On a parsed response, the succeed status
 * text is turned into a T by mConverter, and the failed status text becomes onSuccessError with
 * the server's code and message.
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
import com.lanmero.shuttlebus.net.response.ModifyPwdResponse;

/**
 * @description 修改密码，加载器
 */

public class ModifyPwdLoader<T> extends BaseLoader implements INetCallBack<ModifyPwdResponse> {
    private NetParam mParam;
    private INetCallBack<T> mCallBack;
    private IConverter<T, ModifyPwdResponse> mConverter;
    private Context context;

    /**
     * Only stores the collaborators; nothing is sent until load() runs. callBack may be null, and
     * then every relay below does nothing.
     */
    public ModifyPwdLoader(Context context, INetCallBack<T> callBack, IConverter<T, ModifyPwdResponse> converter,
                           NetParam param) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mParam = param;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        // Sent with post(), and the request's lifetime is tied to lifeCycle.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "user/account/updatePwd")
                .addParams(mParam)
                .addCallBack(this)
                .addRxLifeCycle(lifeCycle)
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
    public void onNetSuccess(ModifyPwdResponse resp) {
        // A null response or a missing callback goes to onError, which does nothing further
        // without a callback. A status that matches neither text produces no callback at all.
        if (mCallBack != null && resp != null) {
            if (TextUtils.equals(AppState.succeedText, resp.getStatus())) {
                // mConverter must be non-null by the time a response with the succeed status
                // arrives.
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

/*
 * Posts to user/account/updatePhone and hands the caller the reply converted to type T. load
 * passes the base URL, the caller's NetParam, this loader as callback and the given lifecycle to
 * NetLoader, then posts the request. In onNetSuccess the status text selects the outcome.
 * AppState.succeedText leads to conversion and delivery, AppState.failedText to onSuccessError
 * with the reply's code and message, and a null reply or callback to onError. Start and finish
 * notices are forwarded as they arrive.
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
import com.lanmero.shuttlebus.net.response.ModifyPhoneNumberResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;

/**
 * Generic over T so the converter, not this class, decides what the caller receives.
 */
public class ModifyPhoneNumberLoader<T> extends BaseLoader implements INetCallBack<ModifyPhoneNumberResponse> {

    private Context context;
    private INetCallBack<T> mCallBack;
    private IConverter<T, ModifyPhoneNumberResponse> mConverter;
    private NetParam mParam;

    public ModifyPhoneNumberLoader(Context context, INetCallBack<T> callBack, IConverter<T, ModifyPhoneNumberResponse> converter, NetParam param) {
        this.context = context;
        this.mCallBack = callBack;
        this.mConverter = converter;
        this.mParam = param;
    }

    @Override
    public void load(ILifeCycle lifeCycle) {
        // The request carries exactly the NetParam given to the constructor; no other parameters
        // are added here.
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "user/account/updatePhone")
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
    public void onNetSuccess(ModifyPhoneNumberResponse modifyPhoneNumberResponse) {
        // A reply is delivered at most once from this method, because the branches are exclusive;
        // a status matching neither text delivers nothing.
        if (this.mCallBack == null || modifyPhoneNumberResponse == null) {
            onError(new Throwable(""));
        } else if (TextUtils.equals(AppState.succeedText, modifyPhoneNumberResponse.getStatus())) {
            this.mCallBack.onNetSuccess(this.mConverter.convert(modifyPhoneNumberResponse));
        } else if (TextUtils.equals(AppState.failedText, modifyPhoneNumberResponse.getStatus())) {
            onSuccessError(modifyPhoneNumberResponse.getErrorCode(), modifyPhoneNumberResponse.getErrorMessage());
        }
    }

    @Override
    public void onSuccessError(String errorCode, String errorMessage) {
        if (this.mCallBack != null) {
            this.mCallBack.onSuccessError(errorCode, errorMessage);
        }
    }

    /**
     * Network failures and the null-reply case both end here, so the caller sees them through one
     * method.
     */
    @Override
    public void onError(Throwable throwable) {
        if (this.mCallBack != null) {
            this.mCallBack.onError(throwable);
        }
    }
}

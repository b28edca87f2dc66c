/*
 * Drives the change-phone screen with two requests. sendVerifyCode sends a verification code
 * through VerifyCodeCallBack, which holds a reference back to this presenter. changePhoneNumber
 * submits the code and new number with the callback given to the constructor. After a code is
 * sent, CountdownHelper receives this presenter as a CodeButtonPresenter, and its enable, disable
 * and text calls are forwarded to the view's verify button.
 */
package com.lanmero.shuttlebus.presenter;

import android.app.Activity;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.contract.ModifyPhoneContract;
import com.lanmero.shuttlebus.contract.CodeButtonContract;
import com.lanmero.shuttlebus.contract.VerifyCodeContract;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.util.CountdownHelper;
import com.lanmero.shuttlebus.util.ToastHandler;
import com.lanmero.shuttlebus.net.callback.VerifyCodeCallBack;
import com.lanmero.shuttlebus.net.converter.ModifyPhoneNumberConverter;
import com.lanmero.shuttlebus.net.converter.VerifyCodeConverter;
import com.lanmero.shuttlebus.net.loader.ModifyPhoneNumberLoader;
import com.lanmero.shuttlebus.net.loader.VerifyCodeLoader;
import com.lanmero.shuttlebus.net.response.ModifyPhoneNumberResponse;
import com.lanmero.shuttlebus.net.response.VerifyCodeResponse;

import java.util.HashMap;
import java.util.Map;

public final class ModifyPhonePresenter implements ModifyPhoneContract.ModifyPhonePresenter, CodeButtonContract.CodeButtonPresenter, VerifyCodeContract.VerifyCodePresenter {
    public ModifyPhoneContract.ModifyPhoneView view;
    private VerifyCodeLoader<VerifyCodeResponse> verifyCodeLoader;
    private VerifyCodeCallBack verifyCodeCallBack;
    private VerifyCodeConverter verifyCodeConverter;
    private ModifyPhoneNumberConverter phoneConverter;
    private INetCallBack<ModifyPhoneNumberResponse> callback = null;
    private ModifyPhoneNumberLoader<ModifyPhoneNumberResponse> phoneLoader;
    private ILifeCycle lifeCycle;
    private Activity activity;

    public ModifyPhonePresenter(Activity activity, final ModifyPhoneContract.ModifyPhoneView view, INetCallBack<ModifyPhoneNumberResponse> callback, ILifeCycle lifeCycle) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.lifeCycle = lifeCycle;
        this.phoneConverter = new ModifyPhoneNumberConverter();
        this.verifyCodeConverter = new VerifyCodeConverter();
        this.verifyCodeCallBack = new VerifyCodeCallBack();
        // This gives the callback a reference back to this presenter, so code-send results can
        // reach onCodeSent and onCodeSendError.
        this.verifyCodeCallBack.setPresenter(this);
    }

    @Override
    public final void changePhoneNumber(final String code, final String newPhone) {
        this.phoneLoader = new ModifyPhoneNumberLoader<>(this.activity, callback, phoneConverter, new NetParam() {
            @Override
            public final Map<String, String> generateParams() {
                Map<String, String> params = new HashMap<>();
                // AppState.loginData must be non-null, that is, the user is logged in, or this
                // throws when the parameters are generated.
                params.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                params.put("newPhone", newPhone);
                params.put("code", code);
                return params;
            }
        });
        this.phoneLoader.load(this.lifeCycle);
    }

    @Override
    public final void sendVerifyCode(final String eventId) {
        this.verifyCodeLoader = new VerifyCodeLoader<>(this.activity, this.verifyCodeCallBack, this.verifyCodeConverter, new NetParam() {
            @Override
            public final Map<String, String> generateParams() {
                Map<String, String> params = new HashMap<>();
                params.put("eventId", eventId);
                // This event type marks the code as one for a phone-number update.
                params.put("eventType", Constants.CodeType.updatePhoneType);
                return params;
            }
        });
        this.verifyCodeLoader.load(this.lifeCycle);
    }

    /**
     * Shows the generic host error toast on the UI thread.
     */
    public final void onPhoneNetworkError() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ToastHandler.showResMessage(R.string.host_unknown_exception);
            }
        });
    }

    @Override
    public final void onCodeSent() {
        // The countdown starts before the toast and drives the button through the three
        // CodeButtonPresenter methods below.
        CountdownHelper.startCountdown(this);
        this.view.showCodeSentToast();
    }

    /**
     * Unlike onPhoneNetworkError, this does not switch threads itself.
     */
    @Override
    public final void onCodeSendError() {
        this.view.showSendCodeError();
    }

    @Override
    public final void enableCodeButton() {
        this.view.enableVerifyButton();
    }

    @Override
    public final void disableCodeButton() {
        this.view.disableVerifyButton();
    }

    @Override
    public final void setCodeButtonText(String text) {
        this.view.setVerifyButtonText(text);
    }
}

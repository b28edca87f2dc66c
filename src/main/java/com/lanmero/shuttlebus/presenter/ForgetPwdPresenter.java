/*
 * Checks the reset form one rule at a time, stops at the first failure, and sends both requests
 * through loaders bound to the supplied lifecycle. sendVerifyCode disables the code button and
 * then requests a code. VerifyCodeCallBack is given this presenter, and the onCodeSent and
 * onCodeSendError handlers either start the countdown or re-enable the button. The reset result
 * goes to the callback the caller supplied.
 */
package com.lanmero.shuttlebus.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.contract.ForgetPwdContract;
import com.lanmero.shuttlebus.contract.CodeButtonContract;
import com.lanmero.shuttlebus.contract.VerifyCodeContract;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.util.CountdownHelper;
import com.lanmero.shuttlebus.util.ToastHandler;
import com.lanmero.shuttlebus.net.callback.VerifyCodeCallBack;
import com.lanmero.shuttlebus.net.converter.ForgetPwdConverter;
import com.lanmero.shuttlebus.net.converter.VerifyCodeConverter;
import com.lanmero.shuttlebus.net.loader.ForgetPwdLoader;
import com.lanmero.shuttlebus.net.loader.VerifyCodeLoader;
import com.lanmero.shuttlebus.net.response.ForgetPwdResponse;
import com.lanmero.shuttlebus.net.response.VerifyCodeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the forgot-password screen by sending a verification code and then validating and
 * submitting the reset. The code button and verify code methods only forward to view progress,
 * message and countdown calls.
 */
public final class ForgetPwdPresenter implements ForgetPwdContract.ForgetPwdPresenter, CodeButtonContract.CodeButtonPresenter, VerifyCodeContract.VerifyCodePresenter {
    public Activity activity;
    public ForgetPwdContract.ForgetPwdView view;
    private ForgetPwdLoader<ForgetPwdResponse> forgetPwdLoader;
    private VerifyCodeLoader<VerifyCodeResponse> verifyCodeLoader;
    private INetCallBack<ForgetPwdResponse> forgetPwdCallBack = null;
    private ForgetPwdConverter forgetPwdConverter;
    private VerifyCodeConverter verifyCodeConverter;
    private VerifyCodeCallBack verifyCodeCallBack;
    private ILifeCycle lifeCycle;

    public ForgetPwdPresenter(Activity activity, ForgetPwdContract.ForgetPwdView forgetPwdView, INetCallBack<ForgetPwdResponse> forgetPwdCallBack, ILifeCycle lifeCycle) {
        this.activity = activity;
        this.view = forgetPwdView;
        this.forgetPwdCallBack = forgetPwdCallBack;
        this.lifeCycle = lifeCycle;
        forgetPwdConverter = new ForgetPwdConverter();
        verifyCodeConverter = new VerifyCodeConverter();
        verifyCodeCallBack = new VerifyCodeCallBack();
        // The callback must have its presenter before sendVerifyCode runs, so it is linked here in
        // the constructor.
        verifyCodeCallBack.setPresenter(this);
    }

    @Override
    public void sendVerifyCode(final String tel) {
        // Disables the code button before the request starts.
        disableCodeButton();
        NetParam netParam = new NetParam() {
            @Override
            public Map<String, String> generateParams() {
                HashMap<String, String> params = new HashMap<>();
                // The phone number is sent as the event id, and the forgot-password event type
                // tells this code request apart from other kinds.
                params.put("eventId", tel);
                params.put("eventType", Constants.CodeType.forgetPasswordType);
                return params;
            }
        };
        // Each request creates a new loader that replaces the one stored earlier.
        verifyCodeLoader = new VerifyCodeLoader<VerifyCodeResponse>(activity, verifyCodeCallBack, verifyCodeConverter, netParam);
        verifyCodeLoader.load(lifeCycle);
    }

    @Override
    public void resetPassword(final String tel, final String newPwd, String confirmPwd, final String verifyCode) {
        // The checks run in this order: empty code, code under 6 characters, empty new password,
        // empty confirmation, password format, mismatch. So the code "12345" triggers
        // onResetCodeError even when both passwords are empty.
        if (TextUtils.isEmpty(verifyCode)) {
            ToastHandler.showResMessage(R.string.no_verify_code_error);
            return;
        }
        // Only a lower limit is checked, so codes longer than 6 characters pass on to the server.
        if (verifyCode.length() < 6) {
            view.onResetCodeError();
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastHandler.showResMessage(R.string.forget_pwd_new_empty);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastHandler.showResMessage(R.string.forget_pwd_again_empty);
            return;
        }
        // The password must be 8 to 16 ASCII letters and digits, and not all digits or all
        // letters: "abcd1234" passes, while "12345678" and "abcdefgh" fail.
        if (!newPwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) {
            view.onNewPwdFormatError();
            return;
        }
        // Matching is checked after the format, so two differing passwords with a bad format
        // report the format error.
        if (!TextUtils.equals(newPwd, confirmPwd)) {
            view.onPwdMismatch();
            return;
        }
        NetParam netParam = new NetParam() {
            @Override
            public Map<String, String> generateParams() {
                HashMap<String, String> params = new HashMap<>();
                // Only the new password is sent; confirmPwd is used just for the local comparison.
                params.put("username", tel);
                params.put("newPwd", newPwd);
                params.put("code", verifyCode);
                return params;
            }
        };
        forgetPwdLoader = new ForgetPwdLoader<>(activity, forgetPwdCallBack, forgetPwdConverter, netParam);
        forgetPwdLoader.load(lifeCycle);
    }

    @Override
    public void onCodeSent() {
        // The countdown helper receives this presenter as its CodeButtonPresenter.
        CountdownHelper.startCountdown(this);
        view.onCodeSent();
    }

    @Override
    public void onCodeSendError() {
        // Re-enables the code button, then tells the view the code was not sent.
        enableCodeButton();
        view.onCodeSendError();
    }

    @Override
    public void setCodeButtonText(String text) {
        view.setCodeButtonText(text);
    }

    @Override
    public void enableCodeButton() {
        // Enabling the button is handled by the view's countdown-end handler.
        view.onCodeCountdownEnd();
    }

    @Override
    public void disableCodeButton() {
        view.disableCodeButton();
    }
}

/*
 * Validates the change-password form and sends the request only when every check passes. The
 * checks run in a fixed order and only the first failure is reported: empty fields as toasts, then
 * format, mismatch and same-as-old through the view. The request parameters use the account id
 * from the login data plus both passwords.
 */
package com.lanmero.shuttlebus.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.contract.ModifyPwdContract;
import com.lanmero.shuttlebus.net.converter.ModifyPwdConverter;
import com.lanmero.shuttlebus.net.loader.ModifyPwdLoader;
import com.lanmero.shuttlebus.net.response.ModifyPwdResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.util.ToastHandler;

import java.util.HashMap;
import java.util.Map;

public final class ModifyPwdPresenter implements ModifyPwdContract.ModifyPwdPresenter {

    public ModifyPwdContract.ModifyPwdView view;
    public Activity activity;
    private ModifyPwdLoader<ModifyPwdResponse> loader;
    private ModifyPwdConverter converter;
    private INetCallBack<ModifyPwdResponse> callback = null;
    private ILifeCycle lifeCycle;

    public ModifyPwdPresenter(Activity activity, final ModifyPwdContract.ModifyPwdView view, INetCallBack<ModifyPwdResponse> callback, ILifeCycle lifeCycle) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.lifeCycle = lifeCycle;
        this.converter = new ModifyPwdConverter();
    }

    @Override
    public final void changePassword(final String oldPwd, final String newPwd, final String confirmPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            ToastHandler.showResMessage(R.string.modify_pwd_old_empty);
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastHandler.showResMessage(R.string.forget_pwd_new_empty);
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ToastHandler.showResMessage(R.string.forget_pwd_again_empty);
        } else if (!newPwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) {
            // 8 to 16 letters and digits, not only digits and not only letters
            this.view.showNewPwdFormatError();
        } else if (!TextUtils.equals(newPwd, confirmPwd)) {
            this.view.showPwdMismatchError();
        } else if (TextUtils.equals(oldPwd, newPwd)) {
            this.view.showOldNewSameError();
        } else {
            this.loader = new ModifyPwdLoader<>(this.activity, this.callback, this.converter, new NetParam() {
                @Override
                public final Map<String, String> generateParams() {
                    Map<String, String> params = new HashMap<>();
                    // AppState.loginData must be non-null when the parameters are generated.
                    params.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                    params.put("newPwd", newPwd);
                    params.put("oldPwd", oldPwd);
                    return params;
                }
            });
            this.loader.load(this.lifeCycle);
        }
    }
}

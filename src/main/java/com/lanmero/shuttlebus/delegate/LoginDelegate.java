/*
 * Handles the login form. The login button reads the account and password only after the
 * phone-state permission is granted, then hands them to the presenter. The presenter's success
 * callback then picks the next screen. The activity is cached in initWidget, so the click and
 * callback methods depend on it having run first.
 */
package com.lanmero.shuttlebus.delegate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.contract.LoginContract;
import com.lanmero.shuttlebus.net.response.QueryReserveOrTicketResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.ByBusMainPageActivity;
import com.lanmero.shuttlebus.ui.ForgetPwdActivity;
import com.lanmero.shuttlebus.ui.ModifyPwdActivity;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;
import com.lanmero.shuttlebus.util.ClickGuard;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.PermissionHelper;

import java.util.List;

/**
 * Login screen. The presenter reports back through showAccountPwdError on failure and through
 * showReserveOrTicket on success.
 */
public class LoginDelegate extends ButterKnifeDelegate implements LoginContract.LoginView {
    private Activity activity;

    public LoginContract.LoginPresenter presenter;

    @BindView(R.id.login_bus_account_edit)
    EditText mAccount;
    @BindView(R.id.login_bus_password_edit)
    EditText mPassword;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        activity = getActivity();
    }

    @OnClick({R.id.login_bus_forget_tv, R.id.login_bus_login_btn})
    public void onClick(View view) {
        // A rapid repeat click is dropped before any branch runs; this check comes on top of the
        // debouncing done by the binding's listener.
        if (ClickGuard.isRapidClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.login_bus_forget_tv:
                activity.startActivity(new Intent(activity, ForgetPwdActivity.class));
                break;
            case R.id.login_bus_login_btn:
                // Login only goes ahead inside the permission callback; if any permission is
                // refused, nothing happens and no message is shown.
                PermissionHelper.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(List<PermissionHelper.PermissionState> permissions) {
                                if (PermissionHelper.allGranted(permissions)) {
                                    //用户如果授权通过，执行相关操作
                                    String account = mAccount.getText().toString().trim();
                                    String password = mPassword.getText().toString().trim();
                                    // Both values are trimmed first, so input made only of spaces
                                    // counts as empty and the login request is silently skipped.
                                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                                        presenter.login(account, password);
                                    }
                                }
                            }
                        });
                break;
            default:
                break;

        }
    }

    /**
     * 显示工号或密码错误
     */
    @Override
    public void showAccountPwdError() {
        DialogUtils.showNotice(activity, R.string.login_account_pwd_error);
    }

    /**
     * 登录成功，返回可预定或可乘坐数据并进入相应界面
     */
    @Override
    public void showReserveOrTicket(QueryReserveOrTicketResponse response) {
        //返回的车站信息存入appState
        Intent intent;
        // A first login always goes to the password change screen, ahead of the data check, and in
        // that case the returned data is not stored.
        if (AppState.loginData.getFirstLogin()) {
            intent = new Intent(getActivity(), ModifyPwdActivity.class);
        } else if (response.getData() != null) {
            AppState.setReserveData(response.getData());
            intent = new Intent(getActivity(), ByBusMainPageActivity.class);
        } else {
            intent = new Intent(getActivity(), OrderMainPageActivity.class);
        }
        activity.startActivity(intent);
        // Finishing the login activity keeps the back button from returning to the login form.
        activity.finish();
    }
}

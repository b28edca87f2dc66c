/*
 * Password-reset screen: the user enters an account, a new password twice and a verification code.
 * Both buttons route through onClick, which passes the fields to the presenter, and the presenter
 * answers through the callbacks below. The callbacks that touch a toast or the code button go
 * through runOnUiThread, so they may be called from any thread; the dialog callbacks run on the
 * caller's thread. The code button is disabled, relabelled with countdown text, then re-enabled by
 * onCodeCountdownEnd.
 */
package com.lanmero.shuttlebus.delegate;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.contract.ForgetPwdContract;
import com.lanmero.shuttlebus.ui.LoginActivity;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.ToastHandler;
import com.lanmero.shuttlebus.util.ViewUtils;
import com.lanmero.shuttlebus.view.CustomTitleView;

public class ForgetPwdDelegate extends ButterKnifeDelegate implements ForgetPwdContract.ForgetPwdView {
    @BindView(R.id.custom_title_ctv)
    CustomTitleView mCustomTitleView;

    @BindView(R.id.forget_pwd_account_edt)
    EditText mAccountEdt;

    @BindView(R.id.forget_pwd_new_tv)
    EditText mNewPwdEdt;

    @BindView(R.id.forget_pwd_again_tv)
    EditText mAgainPwdEdt;

    @BindView(R.id.forget_pwd_code_edt)
    EditText mCodeEdt;

    @BindView(R.id.forget_pwd_code_btn)
    Button mVerifyCodeButton;

    public ForgetPwdContract.ForgetPwdPresenter presenter;

    /**
     * Null until initWidget runs, and every callback below dereferences it.
     */
    private Activity activity;

    @Override
    public void setPresenter(ForgetPwdContract.ForgetPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        activity = getActivity();
        mCustomTitleView.setTitleTxt(activity.getResources().getString(R.string.forget_pwd_title));
        mCustomTitleView.setBackActionOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Each field's label is taken as child 0 of the field's parent, so the layout must keep
        // that order.
        ViewUtils.autoShrinkText((TextView) ((ViewGroup) mAccountEdt.getParent()).getChildAt(0));
        ViewUtils.autoShrinkText((TextView) ((ViewGroup) mNewPwdEdt.getParent()).getChildAt(0));
        ViewUtils.autoShrinkText((TextView) ((ViewGroup) mAgainPwdEdt.getParent()).getChildAt(0));
        ViewUtils.autoShrinkText((TextView) ((ViewGroup) mCodeEdt.getParent()).getChildAt(0));
        ViewUtils.autoShrinkText(mVerifyCodeButton);
        ViewUtils.autoShrinkText(mCodeEdt);
    }

    @OnClick({R.id.forget_pwd_submit_btn, R.id.forget_pwd_code_btn})
    public void onClick(View v) {
        String account = mAccountEdt.getText().toString().trim();
        String newPwd = mNewPwdEdt.getText().toString().trim();
        String pwdAgain = mAgainPwdEdt.getText().toString().trim();
        String code = mCodeEdt.getText().toString().trim();

        // Trimming makes a blank account count as empty, which blocks both actions. The other
        // fields are passed unchecked, and the presenter reports problems through
        // onNewPwdFormatError and onPwdMismatch.
        if (TextUtils.isEmpty(account)) {
            DialogUtils.showNotice(activity, R.string.no_phone_error);
            return;
        }
        switch (v.getId()) {
            case R.id.forget_pwd_submit_btn:
                presenter.resetPassword(account, newPwd, pwdAgain, code);
                break;
            case R.id.forget_pwd_code_btn:
                presenter.sendVerifyCode(account);
                break;
        }
    }

    @Override
    public final void onResetSuccess() {
        // The dialog's button opens the login screen and finishes this one.
        DialogUtils.showNotice(activity, R.string.forget_pwd_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        });
    }

    @Override
    public final void onResetPwdError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHandler.showResMessage(R.string.reset_pwd_error);
            }
        });
    }

    @Override
    public final void onResetCodeError() {
        DialogUtils.showNotice(activity, R.string.reset_pwd_code_error);
    }

    @Override
    public final void onCodeSent() {
        DialogUtils.showNotice(activity, R.string.forget_pwd_code_sended);
    }

    @Override
    public final void onCodeSendError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHandler.showResMessage(R.string.verify_code_send_error);
            }
        });
    }

    @Override
    public final void onNewPwdFormatError() {
        DialogUtils.showNotice(activity, R.string.reset_pwd_newpwd_format_error);
    }

    @Override
    public final void onPwdMismatch() {
        DialogUtils.showNotice(activity, R.string.reset_pwd_pwddifferent_error);
    }

    @Override
    public final void setCodeButtonText(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the countdown text chosen by the presenter.
                mVerifyCodeButton.setText(text);
            }
        });
    }

    @Override
    public final void onCodeCountdownEnd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-enables the button and restores its original label.
                mVerifyCodeButton.setEnabled(true);
                mVerifyCodeButton.setText(activity.getResources().getString(R.string.forget_pwd_code));
            }
        });
    }

    @Override
    public final void disableCodeButton() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVerifyCodeButton.setEnabled(false);
            }
        });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_forget_pwd_layout;
    }

}

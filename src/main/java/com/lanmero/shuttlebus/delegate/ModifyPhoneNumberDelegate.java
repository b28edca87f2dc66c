/*
 * Lets the user change their phone number. The code button asks the presenter to send a
 * verification code to the new number, and the submit button sends the code and the number for the
 * change. The presenter reports back through the show and button methods. The toast and button
 * methods post their work with runOnUiThread, so they may be called from other threads. On success
 * the screen posts RxBus code 22 and closes once the notice is clicked.
 */
package com.lanmero.shuttlebus.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.contract.ModifyPhoneContract;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.ToastHandler;
import com.lanmero.shuttlebus.view.CustomTitleView;

public class ModifyPhoneNumberDelegate extends ButterKnifeDelegate implements ModifyPhoneContract
        .ModifyPhoneView {
    private Activity activity;
    @BindView(R.id.custom_title_ctv)
    CustomTitleView mCustomTitleView;
    @BindView(R.id.modify_phone_number_edt)
    EditText mNewPhoneNumber;
    @BindView(R.id.modify_phone_number_code_edt)
    EditText mCode;
    @BindView(R.id.modify_phone_number_code_btn)
    Button mVerifyCodeButton;

    public ModifyPhoneContract.ModifyPhonePresenter presenter;

    @Override
    public void setPresenter(ModifyPhoneContract.ModifyPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_modify_phone_number_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        activity = getActivity();
        mCustomTitleView.setTitleTxt(activity.getResources().getString(R.string.modify_phone_title));
        mCustomTitleView.setBackActionOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @OnClick({R.id.modify_phone_number_code_btn, R.id.modify_phone_number_submit_btn})
    public void onClick(View view) {
        String newPhoneNumber = mNewPhoneNumber.getText().toString();
        String code = mCode.getText().toString();
        // The number check runs before the switch, so both buttons need a number of at least 11
        // characters. The input is not trimmed, so spaces count toward the length. For example, a
        // 10-digit entry shows the notice and sends nothing.
        if (TextUtils.isEmpty(newPhoneNumber) || newPhoneNumber.length() < 11) {
            DialogUtils.showNotice(activity, R.string.no_phone_error);
            return;
        }
        switch (view.getId()) {
            case R.id.modify_phone_number_code_btn:
                presenter.sendVerifyCode(newPhoneNumber);
                break;
            case R.id.modify_phone_number_submit_btn:
                // Only submit needs a code; the code button works even with an empty code field.
                if (TextUtils.isEmpty(code)) {
                    ToastHandler.showResMessage(R.string.no_verify_code_error);
                    return;
                } else {
                    presenter.changePhoneNumber(code, newPhoneNumber);
                }
                break;
        }
    }

    @Override
    public void showCodeSentToast() {
        DialogUtils.showNotice(activity, R.string.modify_phone_code_sended);
    }

    @Override
    public void showModifySuccess() {
        DialogUtils.showNotice(activity, R.string.modify_phone_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // This is posted right after the notice is shown, not when it is dismissed, so listeners
        // hear of the change before the screen closes.
        RxBus.getInstance().post(22L, "");
    }

    /**
     * 验证码错误弹窗
     */
    @Override
    public void showVerifyCodeError() {
        DialogUtils.showNotice(activity, R.string.verify_code_error);
    }

    @Override
    public void showModifyError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHandler.showResMessage(R.string.modify_phone_error);
            }
        });
    }

    @Override
    public void showSendCodeError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHandler.showResMessage(R.string.verify_code_send_error);
            }
        });
    }

    @Override
    public void setVerifyButtonText(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVerifyCodeButton.setText(text);
            }
        });
    }

    @Override
    public void enableVerifyButton() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVerifyCodeButton.setEnabled(true);
                // Re-enabling also resets the label, replacing whatever setVerifyButtonText last
                // set.
                String text = activity.getResources().getString(R.string.forget_pwd_code);
                mVerifyCodeButton.setText(text);
            }
        });
    }

    @Override
    public void disableVerifyButton() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the enabled state changes here; the label stays until setVerifyButtonText
                // or enableVerifyButton replaces it.
                mVerifyCodeButton.setEnabled(false);
            }
        });
    }
}

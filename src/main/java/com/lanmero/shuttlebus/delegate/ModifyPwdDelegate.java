/*
 * Drives the password change form. initWidget fills in the title bar and account label. The submit
 * button passes the old, new and repeated passwords to the presenter, which answers through the
 * show methods. Success leads to logout once the user clicks the notice. The generic error toast
 * goes through runOnUiThread; the other notices do not.
 */
package com.lanmero.shuttlebus.delegate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.contract.ModifyPwdContract;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.ToastHandler;
import com.lanmero.shuttlebus.util.ViewUtils;
import com.lanmero.shuttlebus.view.CustomTitleView;

public class ModifyPwdDelegate extends ButterKnifeDelegate implements ModifyPwdContract
        .ModifyPwdView {
    private Activity activity;
    @BindView(R.id.modify_pwd_new_tv)
    EditText mNewPwdEdt;
    @BindView(R.id.modify_pwd_again_tv)
    EditText mAgainPwdEdt;
    @BindView(R.id.modify_pwd_old_tv)
    EditText mOldPwdEdt;
    @BindView(R.id.modify_pwd_account_tv)
    TextView mAccountTV;
    @BindView(R.id.custom_title_ctv)
    CustomTitleView mCustomTitleView;

    public ModifyPwdContract.ModifyPwdPresenter presenter;

    @Override
    public void setPresenter(ModifyPwdContract.ModifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_modify_pwd_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        activity = getActivity();
        mCustomTitleView.setTitleTxt(activity.getResources().getString(R.string.modify_pwd_title));
        // The job number is shown only when login data exists; otherwise the label keeps its
        // layout text.
        if (AppState.loginData != null) {
            mAccountTV.setText(AppState.loginData.getUser().getJobNumber());
        }
        mCustomTitleView.setBackActionOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back uses onBackPressed rather than finish, so the activity's own back handling
                // applies.
                activity.onBackPressed();
            }
        });
        //autoShrinkText
        ViewUtils.autoShrinkText((TextView) ((ViewGroup) mAccountTV.getParent()).getChildAt(0));
        // Each autoShrinkText call targets the first child of the field's parent. This relies on
        // the layout putting a TextView label first in each row; any other first child makes the
        // cast fail.
        ViewUtils.autoShrinkText((TextView) ((ViewGroup) mNewPwdEdt.getParent()).getChildAt(0));
        ViewUtils.autoShrinkText((TextView) ((ViewGroup) mAgainPwdEdt.getParent()).getChildAt(0));
        ViewUtils.autoShrinkText((TextView) ((ViewGroup) mOldPwdEdt.getParent()).getChildAt(0));
    }

    @OnClick({R.id.modify_pwd_submit_btn})
    public void onClick(View view) {
        // No checks happen here: the trimmed values go unchanged to the presenter, and problems
        // come back through the show...Error methods below.
        String newPwd = mNewPwdEdt.getText().toString().trim();
        String againPwd = mAgainPwdEdt.getText().toString().trim();
        String oldPwd = mOldPwdEdt.getText().toString().trim();
        switch (view.getId()) {
            case R.id.modify_pwd_submit_btn:
                presenter.changePassword(oldPwd, newPwd, againPwd);
                break;
        }
    }

    @Override
    public void showModifySuccess() {
        DialogUtils.showNotice(activity, R.string.modify_pwd_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs only when the notice is clicked, so the user stays signed in until
                // then.
                AppState.logout();
            }
        });
    }

    @Override
    public void showModifyError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHandler.showResMessage(R.string.modify_pwd_error);
            }
        });
    }

    @Override
    public void showOldPwdError() {
        DialogUtils.showNotice(activity, R.string.modify_pwd_old_error);
    }

    @Override
    public void showNewPwdFormatError() {
        DialogUtils.showNotice(activity, R.string.reset_pwd_newpwd_format_error);
    }

    @Override
    public void showPwdMismatchError() {
        DialogUtils.showNotice(activity, R.string.reset_pwd_pwddifferent_error);
    }

    @Override
    public void showOldNewSameError() {
        DialogUtils.showNotice(activity, R.string.reset_pwd_old_new_same_error);
    }


}

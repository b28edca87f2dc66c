/*
 * Presenter and view pair for resetting a forgotten password. The presenter sends a verification
 * code to a phone number and resets the password from the new password, its confirmation and the
 * code. The view gets callbacks for success, each kind of error and the states of the code button.
 */
package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;
import com.lanmero.mvvm.view.BaseView;

public interface ForgetPwdContract {

    interface ForgetPwdPresenter extends BasePresenter {
        void sendVerifyCode(String tel);

        void resetPassword(String tel, String newPwd, String confirmPwd, String verifyCode);
    }

    interface ForgetPwdView extends BaseView<ForgetPwdPresenter> {
        void onResetSuccess();

        void onResetPwdError();

        void onResetCodeError();

        void onCodeSent();

        void onCodeSendError();

        void onNewPwdFormatError();

        void onPwdMismatch();

        /**
         * Takes the text to put on the code button while its countdown runs.
         */
        void setCodeButtonText(String text);

        void onCodeCountdownEnd();

        void disableCodeButton();
    }
}

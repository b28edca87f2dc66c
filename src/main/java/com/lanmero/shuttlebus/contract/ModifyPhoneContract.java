/*
 * Presenter and view pair for changing the account's phone number with a verification code. The
 * presenter sends the code and then submits it with the new number. The view shows the result
 * toasts and drives the verify button's text and enabled state.
 */
package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;
import com.lanmero.mvvm.view.BaseView;

public interface ModifyPhoneContract {

    interface ModifyPhonePresenter extends BasePresenter {
        void changePhoneNumber(String code, String newPhone);

        /**
         * Takes an eventId, not a phone number.
         */
        void sendVerifyCode(String eventId);
    }

    interface ModifyPhoneView extends BaseView<ModifyPhonePresenter> {
        void showCodeSentToast();

        void showModifySuccess();

        void showVerifyCodeError();

        void showModifyError();

        void showSendCodeError();

        void setVerifyButtonText(String text);

        void enableVerifyButton();

        void disableVerifyButton();
    }
}

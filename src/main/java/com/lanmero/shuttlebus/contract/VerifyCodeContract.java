package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;

public interface VerifyCodeContract {
    /**
     * Presenter only, told whether a verify code was sent, with no view interface.
     */
    interface VerifyCodePresenter extends BasePresenter {
        void onCodeSent();
        void onCodeSendError();
    }
}

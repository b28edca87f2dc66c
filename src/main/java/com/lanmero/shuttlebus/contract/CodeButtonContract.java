package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;

public interface CodeButtonContract {
    /**
     * Presenter only. setCodeButtonText takes the text to show, such as "60s".
     */
    interface CodeButtonPresenter extends BasePresenter {
        void enableCodeButton();

        void disableCodeButton();


        void setCodeButtonText(String text);
    }
}

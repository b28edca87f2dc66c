/*
 * Callbacks a presenter gets when logging out succeeds or fails; no view interface is declared.
 */
package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;

public interface LogoutContract {
    interface LogoutPresenter extends BasePresenter {
        void onLoggedOut();

        void onLogoutError();
    }
}

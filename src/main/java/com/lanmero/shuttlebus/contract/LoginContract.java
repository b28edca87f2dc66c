package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;
import com.lanmero.mvvm.view.BaseView;
import com.lanmero.shuttlebus.net.response.QueryReserveOrTicketResponse;

public interface LoginContract {


    interface LoginPresenter extends BasePresenter {
        /**
         * The user name and password are both passed as strings.
         */
        void login(String userName, String password);
    }

    /**
     * The view shows either the result or an account or password error.
     */
    interface LoginView extends BaseView<LoginPresenter> {

        void showReserveOrTicket(QueryReserveOrTicketResponse response);

        void showAccountPwdError();
    }

}

package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;
import com.lanmero.mvvm.view.BaseView;
import com.lanmero.shuttlebus.net.response.QueryReserveOrTicketResponse;

public interface ReserveTicketContract {


    interface ReserveTicketPresenter extends BasePresenter {
        /**
         * The order number and track time are both passed as strings.
         */
        void queryReserveOrTicket(String orderSn, String trackTime);
    }

    /**
     * The view shows either the result or a loading state.
     */
    interface ReserveTicketView extends BaseView<ReserveTicketPresenter> {

        void showReserveOrTicket(QueryReserveOrTicketResponse response);

        void showLoading();
    }

}

package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;
import com.lanmero.mvvm.view.BaseView;
import com.lanmero.shuttlebus.net.response.TicketDetailResponse;

public interface TicketDetailContract {


    /**
     * loadTicket works from a track time, cancelTicket from an order number, and loadTicketDetail
     * from a response already loaded.
     */
    interface TicketDetailPresenter extends BasePresenter {
        void loadTicketDetail(final TicketDetailResponse response);
        void loadTicket(String trackTime);
        void cancelTicket(String orderSn);
    }

    interface TicketDetailView extends BaseView<TicketDetailPresenter> {
        void showTicketDetail(final TicketDetailResponse response);
    }
}

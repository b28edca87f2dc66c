package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;
import com.lanmero.mvvm.view.BaseView;
import com.lanmero.shuttlebus.net.response.TicketDetailResponse;

public interface TicketDetailContract {


    /**
     * onTicketDetailError gets a business error message, onTicketDetailNetworkError a network
     * failure's message, and onTicketDetailLoaded a response already loaded.
     */
    interface TicketDetailPresenter extends BasePresenter {
        void onTicketDetailLoaded(final TicketDetailResponse response);
        void onTicketDetailError(String message);
        void onTicketDetailNetworkError(String message);
    }

    interface TicketDetailView extends BaseView<TicketDetailPresenter> {
        void showTicketDetail(final TicketDetailResponse response);
    }
}

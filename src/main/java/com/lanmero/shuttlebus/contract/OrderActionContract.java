package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;

public interface OrderActionContract {
    /**
     * Presenter only. cancelOrderById takes the line order number explicitly.
     */
    interface OrderActionPresenter extends BasePresenter {
        void confirmOrder();

        void cancelOrder();


        void cancelOrderById(String lineOrderSn);
    }
}

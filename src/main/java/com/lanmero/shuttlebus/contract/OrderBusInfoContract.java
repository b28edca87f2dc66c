/*
 * Declares an empty presenter and view pair; neither adds anything to BasePresenter or BaseView.
 */
package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;
import com.lanmero.mvvm.view.BaseView;

public interface OrderBusInfoContract {

    interface OrderBusInfoPresenter extends BasePresenter {
    }

    interface OrderBusInfoView extends BaseView<OrderBusInfoPresenter> {
    }
}

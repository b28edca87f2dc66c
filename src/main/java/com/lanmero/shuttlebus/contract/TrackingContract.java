package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;

public interface TrackingContract {
    /**
     * Presenter only, with a start and stop pair and no view interface.
     */
    interface TrackingPresenter extends BasePresenter {
        void startTracking();
        void stopTracking();
    }
}

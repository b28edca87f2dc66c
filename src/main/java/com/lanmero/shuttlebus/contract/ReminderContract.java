package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;

public interface ReminderContract {
    /**
     * Presenter only. This contract defines no view interface.
     */
    interface ReminderPresenter extends BasePresenter {
        void startReminder();

        void stopReminder();
    }
}

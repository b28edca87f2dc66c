/*
 * Runnable that shows the error message it was built with as a toast; whoever schedules it decides
 * which thread it runs on.
 */
package com.lanmero.shuttlebus.presenter;

import com.lanmero.shuttlebus.util.ToastHandler;

/**
 * 显示预约班车错误
 *
 */
public final class ShowOrderBusError implements Runnable {

    public ShowOrderBusError(OrderBusPresenter presenter, String message) {
        this.presenter = presenter;
        this.message = message;
    }

    final OrderBusPresenter presenter;
    final String message;


    @Override
    public final void run() {
        ToastHandler.showMessage(message);
    }
}

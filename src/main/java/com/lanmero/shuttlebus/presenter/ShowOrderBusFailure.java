/*
 * Runnable that toasts the fixed host_unknown_exception string resource, whatever failure led to
 * it; it carries no message of its own.
 */
package com.lanmero.shuttlebus.presenter;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.util.ToastHandler;

/**
 * 显示预约班车失败
 *
 */
public final class ShowOrderBusFailure
        implements Runnable {
    public ShowOrderBusFailure(OrderBusPresenter presenter) {
        this.presenter = presenter;
    }

    final OrderBusPresenter presenter;


    @Override
    public final void run() {
        ToastHandler.showResMessage(R.string.host_unknown_exception);
    }
}

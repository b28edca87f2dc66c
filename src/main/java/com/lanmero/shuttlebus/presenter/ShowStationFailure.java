/*
 * Runnable that toasts the failure message given at construction; its run does the same as
 * ShowStationError's, only the class differs.
 */
package com.lanmero.shuttlebus.presenter;

import com.lanmero.shuttlebus.util.ToastHandler;

public final class ShowStationFailure
        implements Runnable {
    public ShowStationFailure(QueryStationPresenter presenter, String message) {
        this.presenter = presenter;
        this.message = message;
    }

    final QueryStationPresenter presenter;
    final String message;


    @Override
    public final void run() {
        ToastHandler.showMessage(message);
    }
}

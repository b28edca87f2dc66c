/*
 * Runnable that shows the station-query error message passed to its constructor as a toast when
 * run.
 */
package com.lanmero.shuttlebus.presenter;

import com.lanmero.shuttlebus.util.ToastHandler;

public final class ShowStationError implements Runnable {
    public ShowStationError(QueryStationPresenter presenter, String message) {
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

/*
 * Runnable that hands a QueryStationResponse to the presenter's view through showQueryStation,
 * reading presenter.view when run rather than at construction.
 */
package com.lanmero.shuttlebus.presenter;

import com.lanmero.shuttlebus.net.response.QueryStationResponse;

public final class ShowStationResult
        implements Runnable {
    public ShowStationResult(QueryStationPresenter presenter, QueryStationResponse response) {
        this.presenter = presenter;
        this.response = response;
    }


    final QueryStationPresenter presenter;
    final QueryStationResponse response;


    @Override
    public final void run() {
        presenter.view.showQueryStation(this.response);
    }
}

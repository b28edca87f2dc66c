/*
 * Pairs a presenter that loads stations for a given LatLonPoint with a view that shows the
 * resulting QueryStationResponse.
 */
package com.lanmero.shuttlebus.contract;

import com.amap.api.services.core.LatLonPoint;
import com.lanmero.mvvm.presenter.BasePresenter;
import com.lanmero.mvvm.view.BaseView;
import com.lanmero.shuttlebus.net.response.QueryStationResponse;

public interface QueryStationContract {


    interface QueryStationPresenter extends BasePresenter {
        void loadQueryStation(LatLonPoint location);
    }

    interface QueryStationView extends BaseView<QueryStationPresenter> {
        void showQueryStation(QueryStationResponse response);
    }
}

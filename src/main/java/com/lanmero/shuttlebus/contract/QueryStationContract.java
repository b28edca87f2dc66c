package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;
import com.lanmero.mvvm.view.BaseView;
import com.lanmero.shuttlebus.net.response.QueryStationResponse;

public interface QueryStationContract {


    /**
     * Declares no methods of its own. Only the view receives the query response.
     */
    interface QueryStationPresenter extends BasePresenter {

    }

    interface QueryStationView extends BaseView<QueryStationPresenter> {
        void showQueryStation(QueryStationResponse response);
    }
}

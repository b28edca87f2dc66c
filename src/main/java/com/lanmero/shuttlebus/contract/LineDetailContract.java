package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;
import com.lanmero.mvvm.view.BaseView;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.net.response.LineDetailResponse;

import java.util.List;

/**
 * The presenter receives the loaded line detail and stations. The view shows the detail and the
 * bus's minutes to a station of the route.
 */
public interface LineDetailContract {

    interface LineDetailPresenter extends BasePresenter {
        void onLineDetailLoaded(final LineDetailResponse response);

        void onStationsLoaded(final List<Stations> stations);
    }

    interface LineDetailView extends BaseView<LineDetailPresenter> {
        void showLineDetail(final LineDetailResponse response);

        void showStationMinutes(String minutes, int stationIndex);
    }

}

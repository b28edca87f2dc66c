/*
 * Builds the station-query request map of shift, factoryId, longitude and latitude, reading the
 * location from the owning presenter rather than keeping its own copy.
 */
package com.lanmero.shuttlebus.presenter;

import com.lanmero.net.module.NetParam;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.util.BusUtils;

import java.util.HashMap;
import java.util.Map;

public final class QueryStationParams extends NetParam {


    final QueryStationPresenter presenter;

    public QueryStationParams(QueryStationPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Needs presenter.location set by loadQueryStation and a non-null AppState.loginData. The
     * shift is read at call time.
     */
    @Override
    public final Map<String, String> generateParams() {
        Map<String, String> map = new HashMap<>();


        String shift = BusUtils.getWorkState();
        map.put("shift", shift);
        map.put("factoryId", String.valueOf(AppState.loginData.getConfig().getFactoryId()));
        // Example: a location at longitude 121.5 and latitude 31.2 becomes the strings "121.5" and
        // "31.2" via String.valueOf.
        map.put("longitude", String.valueOf(presenter.location.getLongitude()));
        map.put("latitude", String.valueOf(presenter.location.getLatitude()));
        return map;
    }
}

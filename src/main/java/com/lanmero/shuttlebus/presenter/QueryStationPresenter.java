/*
 * Runs the station query near a given point: loadQueryStation stores the point in location, wraps
 * this presenter in QueryStationParams and starts a new QueryStationLoader tied to lifeCycle,
 * which reports through the callback given at construction.
 */
package com.lanmero.shuttlebus.presenter;

import android.app.Activity;

import com.amap.api.services.core.LatLonPoint;
import com.lanmero.net.callback.INetCallBack;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.contract.QueryStationContract;
import com.lanmero.shuttlebus.net.converter.QueryStationConverter;
import com.lanmero.shuttlebus.net.loader.QueryStationLoader;
import com.lanmero.shuttlebus.net.response.QueryStationResponse;

/**
 * 查询站点接口逻辑
 *
 */

public final class QueryStationPresenter implements QueryStationContract.QueryStationPresenter {

    public INetCallBack<QueryStationResponse> callback = null;
    public QueryStationConverter converter;
    /**
     * Package-private so ShowStationResult in this package can pass responses to it.
     */
    QueryStationContract.QueryStationView view;
    public Activity activity;
    public QueryStationLoader<QueryStationResponse> queryLoader;
    public ILifeCycle lifeCycle;

    public LatLonPoint location;


    public QueryStationPresenter(Activity activity,
                                 QueryStationContract.QueryStationView view, INetCallBack<QueryStationResponse> callback,
                                 ILifeCycle lifeCycle) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.lifeCycle = lifeCycle;
        this.converter = new QueryStationConverter();
    }

    @Override
    public void loadQueryStation(final LatLonPoint location) {

        // Must come before the loader starts, because QueryStationParams reads this field only
        // when it builds the request map.
        this.location = location;

        NetParam params = new QueryStationParams(QueryStationPresenter.this);

        queryLoader = new QueryStationLoader(this.activity, this.callback, this.converter, params);

        queryLoader.load(this.lifeCycle);
    }


}

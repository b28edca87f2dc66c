/*
 * Starts the order-bus info request for a station. loadOrderBusInfo records the station, builds a
 * NetParam holding lineId, shift and toOrFro, and hands it with the shared converter and the
 * caller's callback to a new OrderBusInfoLoader bound to lifeCycle. Results go to the callback
 * given at construction, not through this class.
 */
package com.lanmero.shuttlebus.presenter;

import android.app.Activity;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.bean.OrderBusInfoBean;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.contract.OrderBusInfoContract;
import com.lanmero.shuttlebus.net.converter.OrderBusInfoConverter;
import com.lanmero.shuttlebus.net.loader.OrderBusInfoLoader;
import com.lanmero.shuttlebus.util.BusUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约班车接口逻辑
 *
 */
public final class OrderBusPresenter implements OrderBusInfoContract.OrderBusInfoPresenter {

    /**
     * Receives the loader's parsed results; supplied by whoever builds the presenter.
     */
    private INetCallBack<OrderBusInfoBean> callback = null;
    private OrderBusInfoConverter converter;
    private OrderBusInfoContract.OrderBusInfoView view;
    public Activity activity;
    private OrderBusInfoLoader<OrderBusInfoBean> orderLoader;
    private ILifeCycle lifeCycle;

    public Stations station;

    public OrderBusPresenter(Activity activity, OrderBusInfoContract.OrderBusInfoView view, INetCallBack<OrderBusInfoBean> callback, ILifeCycle lifeCycle) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.lifeCycle = lifeCycle;
        // One converter per presenter, reused by every loader it creates.
        this.converter = new OrderBusInfoConverter();
    }

    /**
     * station must be non-null. A null shift falls back to BusUtils.getWorkState(), which is read
     * when the parameters are generated, not at this call.
     */
    public void loadOrderBusInfo(final Stations station, final String shift) {

        // Public so other code can read the station of the latest request; each call overwrites
        // it.
        this.station = station;

        // The anonymous param captures station and shift, so each load sends the values passed to
        // that particular call.
        NetParam netParam = new NetParam() {

            @Override
            public Map<String, String> generateParams() {
                Map<String, String> map = new HashMap<>();
                map.put("lineId", String.valueOf(station.getLineId()));
                map.put("shift", shift != null ? shift : BusUtils.getWorkState());
                map.put("toOrFro", String.valueOf(station.getToOrFro()));
                return map;
            }
        };
        // A fresh loader per call replaces the previous reference held in orderLoader.
        orderLoader = new OrderBusInfoLoader<>(this.activity, this.callback, this.converter, netParam);
        orderLoader.load(this.lifeCycle);
    }

}

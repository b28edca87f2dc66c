/*
 * Home screen delegate that fills all three container slots, prompts for a shift when none is
 * stored, and answers bus events by querying stations near a location. Both subscribed methods end
 * in queryStations, which sends the shift, factory id and coordinates to the station loader.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.v4.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.fragment.BottomShowFragment;
import com.lanmero.shuttlebus.fragment.CenterShowFragment;
import com.lanmero.shuttlebus.fragment.TopSearchFragment;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.net.callback.QueryStationCallBack;
import com.lanmero.shuttlebus.net.converter.QueryStationConverter;
import com.lanmero.shuttlebus.net.loader.QueryStationLoader;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.PrefsStorage;

import java.util.HashMap;
import java.util.Map;

public class HomeDelegate extends FragmentContainerDelegate {

    @Override
    public final Fragment createCenterFragment() {
        return new CenterShowFragment();
    }

    @Override
    public final Fragment createBottomFragment() {
        return new BottomShowFragment();
    }

    @Override
    public final Fragment createTopFragment() {
        return new TopSearchFragment();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        /**班制设置*/
        int workState = PrefsStorage.load("WORK_STATE", -1);
        if (workState == -1) {
            DialogUtils.showClassesDialog(getActivity());
        }

        // Hands this delegate to RxBus so the @Subscribe methods below can receive events posted
        // with codes 11 and 21.
        RxBus.getInstance().init(HomeDelegate.this);
    }

    @Subscribe(code = 11L, thread = EventThread.MAIN_THREAD)
    public void queryStations(final AMapLocation location) {
        // The map is built inside generateParams, so its values are read when generateParams is
        // called, not when this parameter object is created.
        NetParam param = new NetParam() {
            @Override
            public final Map<String, String> generateParams() {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("shift", BusUtils.getWorkState());
                paramMap.put("factoryId", String.valueOf(AppState.loginData.getConfig().getFactoryId()));
                // Coordinates are sent as decimal strings from String.valueOf, so 121.5 becomes
                // "121.5".
                paramMap.put("longitude", String.valueOf(location.getLongitude()));
                paramMap.put("latitude", String.valueOf(location.getLatitude()));

                return paramMap;
            }
        };

        new QueryStationLoader<>(getActivity(), new QueryStationCallBack(), new QueryStationConverter(), param).load(null);
    }

    @Subscribe(code = 21L, thread = EventThread.MAIN_THREAD)
    public void refreshNearbyStations(String any) {
        // The String payload is ignored; without a last known location there is nothing to query,
        // so the event is dropped.
        if (AppState.lastLocation != null) {
            queryStations(AppState.lastLocation);
        }
    }
}

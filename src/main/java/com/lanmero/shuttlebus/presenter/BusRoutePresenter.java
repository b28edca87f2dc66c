/*
 * Estimates the driving minutes from the bus's current position to each station of a line with the
 * AMap navigation engine and passes each result to the view. Setup needs two inputs, the station
 * list (onStationsLoaded) and the bus position (updateLocation), and whichever of them arrives
 * second triggers it: the engine is fetched, a NaviCallback is registered and currentStationIndex
 * is reset to 0. The engine's init callback then starts a chain. Each successful route calculation
 * shows the minutes for currentStationIndex and calls calculateRouteTo for the next index, so
 * stations are routed one after another in list order. stations, busLocation and
 * currentStationIndex are shared between the presenter and its inner listener.
 */
package com.lanmero.shuttlebus.presenter;

import android.app.Activity;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.lanmero.net.callback.INetCallBack;
import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.bean.BusLocation;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.contract.LineDetailContract;
import com.lanmero.shuttlebus.net.converter.LineDetailConverter;
import com.lanmero.shuttlebus.net.loader.LineDetailLoader;
import com.lanmero.shuttlebus.net.response.LineDetailResponse;
import com.lanmero.shuttlebus.util.BusUtils;

import java.util.Collections;
import java.util.List;

public final class BusRoutePresenter implements LineDetailContract.LineDetailPresenter {

    public LineDetailConverter converter;
    public INetCallBack<LineDetailResponse> callback = null;
    public ILifeCycle lifeCycle;
    public Activity activity;
    public LineDetailLoader<LineDetailResponse> lineDetailLoader;
    public AMapNavi naviInstance;
    public AMapNaviListener naviListener;
    private LineDetailContract.LineDetailView view;
    /**
     * Index of the station whose route is being calculated. onStationsLoaded writes it and
     * NaviCallback reads and advances it; calculateRouteTo treats any value outside
     * 0..stations.size()-1 as the end of the chain.
     */
    private int currentStationIndex;
    /**
     * Start point of every route. calculateRouteTo reads it on each call, so a position stored by
     * updateLocation in the middle of a chain is used for the remaining stations.
     */
    private BusLocation busLocation;
    private List<Stations> stations;

    public BusRoutePresenter(final Activity activity, final LineDetailContract.LineDetailView view, INetCallBack<LineDetailResponse> callback, ILifeCycle lifeCycle) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.lifeCycle = lifeCycle;
        this.converter = new LineDetailConverter();
    }

    /**
     * Only three of these callbacks have bodies: engine init success, and route success and route
     * failure for the AMapCalcRouteResult overloads. Together they drive the station-by-station
     * chain, and every other engine event is ignored.
     */
    private final class NaviCallback implements AMapNaviListener {
        /**
         * Retries allowed per station after its first failed attempt, so each station gets at most
         * 3 attempts in a row. After the third failure the chain stops and no later station is
         * routed.
         */
        private final int maxRetryCount = 2;
        private int failureCount;

        private NaviCallback() {
        }

        @Override
        public final void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        }

        @Override
        public final void onStartNavi(int i) {
        }

        @Override
        public final void onTrafficStatusUpdate() {
        }

        @Override
        public final void onGetNavigationText(String s) {
        }

        @Override
        public final void onGetNavigationText(int type, String s) {
        }

        @Override
        public final void onEndEmulatorNavi() {
        }

        @Override
        public final void onArriveDestination() {
        }

        /**
         * The int overload does nothing. Retries happen only in the overload that takes an
         * AMapCalcRouteResult.
         */
        @Override
        public final void onCalculateRouteFailure(int i) {
        }

        @Override
        public final void onReCalculateRouteForYaw() {
        }

        @Override
        public final void onReCalculateRouteForTrafficJam() {
        }

        @Override
        public final void onArrivedWayPoint(int i) {
        }

        @Override
        public final void onGpsOpenStatus(boolean b) {
        }

        @Override
        public final void onNaviInfoUpdate(NaviInfo naviInfo) {
        }

        @Override
        public final void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        }

        @Override
        public final void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        }

        @Override
        public final void showCross(AMapNaviCross aMapNaviCross) {
        }

        @Override
        public final void hideCross() {
        }

        @Override
        public final void showModeCross(AMapModelCross aMapModelCross) {
        }

        @Override
        public final void hideModeCross() {
        }

        @Override
        public final void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes2) {
        }

        @Override
        public final void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        }

        @Override
        public final void hideLaneInfo() {
        }

        @Override
        public final void onCalculateRouteSuccess(int[] ints) {
        }

        @Override
        public final void notifyParallelRoad(int i) {
        }

        @Override
        public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        }

        @Override
        public final void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
        }

        @Override
        public final void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        }

        @Override
        public final void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        }

        @Override
        public final void onPlayRing(int i) {
        }

        @Override
        public final void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
        }

        @Override
        public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        }

        @Override
        public final void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo2, int i) {
        }

        @Override
        public final void onInitNaviSuccess() {
            // currentStationIndex was set to 0 by onStationsLoaded just before the listener was
            // registered, so the chain starts at the first station.
            BusRoutePresenter.this.calculateRouteTo(currentStationIndex);
        }

        @Override
        public final void onInitNaviFailure() {
        }

        @Override
        public final void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
            // The counter covers consecutive failures only, so each station starts again with the
            // full retry budget.
            this.failureCount = 0;
            // Show the travel minutes to this station, then route to the next one
            if (stations.get(currentStationIndex).getCustomMinute() == null) {
                // Integer division drops the remainder: a path time of 359 gives 5.
                int minutes = BusRoutePresenter.this.naviInstance.getNaviPath().getAllTime() / 60;
                // The index is passed so the view can attach the value to the right station row.
                view.showStationMinutes(String.valueOf(minutes), currentStationIndex);
            }
            // The index is advanced before the call. Once it reaches stations.size(),
            // calculateRouteTo returns and the chain ends. A station with a custom minute value
            // keeps it and is passed.
            BusRoutePresenter.this.calculateRouteTo(++currentStationIndex);
        }

        @Override
        public final void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
            if (failureCount < maxRetryCount) {
                ++failureCount;
                // The same index is retried. currentStationIndex is not advanced on failure.
                calculateRouteTo(currentStationIndex);
            }
        }
    }

    /**
     * Stores the latest bus position. If stations are already known, it re-enters onStationsLoaded
     * so that setup starts no matter which of the two inputs came first.
     */
    public final void updateLocation(BusLocation location) {
        this.busLocation = location;
        if (this.stations != null) {
            this.onStationsLoaded(this.stations);
            return;
        }
    }

    @Override
    public final void onLineDetailLoaded(final LineDetailResponse lineDetail) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                view.showLineDetail(lineDetail);
            }
        });
    }

    @Override
    public final void onStationsLoaded(List<Stations> stations) {
        // Once the engine exists, any later call returns here. A new station list is not stored
        // and routing does not restart.
        if (naviInstance != null) {
            return;
        }

        this.stations = stations;

        // The station list is kept so that a later updateLocation can finish setup.
        if (this.busLocation == null) {
            return;
        }

        // The engine and its listener are created once per presenter. Adding the listener is what
        // lets onInitNaviSuccess start the first calculation.
        if (naviInstance == null) {
            naviInstance = AMapNavi.getInstance(AppEngine.getInstance());
            naviListener = new NaviCallback();
            naviInstance.addAMapNaviListener(naviListener);
        }

        // Routing always starts from the first station, once the engine reports it is ready
        // (onInitNaviSuccess).
        currentStationIndex = 0;
    }

    /**
     * Starts one asynchronous drive-route calculation from the bus to the given station. The
     * result arrives in NaviCallback. A null station list or an out-of-range index returns without
     * a call, and that is how the chain ends after the last station.
     */
    private void calculateRouteTo(int stationIndex) {
        if (stations == null || stationIndex < 0 || stationIndex >= stations.size()) {
            return;
        }

        // Station coordinates are used as parsed, with no conversion, while the bus position below
        // is converted.
        LatLng stationLatLng = BusUtils.parseLatLng(stations.get(stationIndex).getLocation());
        LatLng busLatLng = new LatLng(busLocation.getLatitude(), busLocation.getLongitude());

        // The bus position is GPS; convert it to AMap coordinates
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(busLatLng);
        busLatLng = converter.convert();

        NaviLatLng naviStartPoint = new NaviLatLng();
        naviStartPoint.setLatitude(busLatLng.latitude);
        naviStartPoint.setLongitude(busLatLng.longitude);

        NaviLatLng naviEndPoint = new NaviLatLng();
        naviEndPoint.setLatitude(stationLatLng.latitude);
        naviEndPoint.setLongitude(stationLatLng.longitude);

        // If strategyConvert throws, the strategy stays 0 and the route is still requested.
        int strategy = 0;
        try {
            // Only the first of the five strategy flags is set.
            strategy = naviInstance.strategyConvert(true, false, false, false, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // One start point, one end point and no waypoints (null).
        naviInstance.calculateDriveRoute(Collections.singletonList(naviStartPoint), Collections.singletonList(naviEndPoint), null, strategy);
    }
}

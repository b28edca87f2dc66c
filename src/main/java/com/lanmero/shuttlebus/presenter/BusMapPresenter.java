/*
 * Shows the rider's position, station pins and the shuttle bus on a map, and estimates how long
 * the bus needs to reach a given point. onLocationChanged builds an accuracy circle and a location
 * marker on the first fix, then only moves them, and recenters the camera on every fix.
 * addStationMarkers replaces the station pins, addBusMarker converts the bus's GPS position to map
 * coordinates and places or moves a single bus marker, and refresh asks the server for the latest
 * bus data through FindLatestCallBack. calculateBusRoute stores one start point (the converted bus
 * position) and one end point; NaviListener routes between them and posts the travel time in
 * minutes on RxBus under key 15L.
 */
package com.lanmero.shuttlebus.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.BaseLifecycleActivity;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.bean.BusLocation;
import com.lanmero.shuttlebus.bean.QueryStationBean;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.contract.MapContract;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.net.callback.FindLatestCallBack;
import com.lanmero.shuttlebus.net.converter.FindLatestConverter;
import com.lanmero.shuttlebus.net.loader.FindLatestLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BusMapPresenter implements MapContract.MapPresenter {
    private Activity activity;
    private MapContract.MapView view;
    /**
     * False until the first location fix; once true, accuracyCircle and locationMarker exist and
     * later fixes only move them.
     */
    private boolean locationInitialized = false;
    private Marker locationMarker;
    /**
     * Created by the first addBusMarker call and reused afterwards, so getBusMarker returns null
     * until then.
     */
    private Marker busMarker;
    private Circle accuracyCircle;
    /**
     * Each list holds one point per route request. calculateBusRoute clears both first, so only
     * the latest bus position and target are passed.
     */
    private List<NaviLatLng> startPoints = new ArrayList<>();
    private List<NaviLatLng> endPoints = new ArrayList<>();
    /**
     * Stays null until the first calculateBusRoute call. That call creates the engine and registers
     * the listener instead of routing; on a paused page BaseMapActivity.onResume registers it.
     * naviInitialized is true while the listener is registered.
     */
    public AMapNavi naviEngine;
    public boolean naviInitialized;
    public AMapNaviListener naviListener;

    /**
     * Alpha 180 of 255 keeps the circle's border mostly opaque, while alpha 10 leaves its fill
     * almost transparent.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);// 精度圈边框颜色
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);// 精度圈填充颜色
    /**
     * addStationMarkers returns this same list object, so a caller holding it sees it emptied by
     * clearStationMarkers.
     */
    private List<Marker> stationMarkers = new ArrayList<>();

    public BusMapPresenter(Activity activity, MapContract.MapView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public Marker getBusMarker() {
        return busMarker;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        // The setup branch runs once; the else branch depends on it having created accuracyCircle
        // and locationMarker.
        if (!locationInitialized) {
            locationInitialized = true;
            double accuracy = amapLocation.getAccuracy();//获取精度信息
            CircleOptions options = new CircleOptions();
            options.strokeWidth(1f);
            options.fillColor(FILL_COLOR);
            options.strokeColor(STROKE_COLOR);
            options.center(latLng);
            // The fix's accuracy becomes the circle radius, so an accuracy of 30 draws a circle of
            // radius 30 around the position.
            options.radius(accuracy);
            accuracyCircle = view.addCircle(options);
            Bitmap locationBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.my_location_icon);
            BitmapDescriptor locationDescriptor = BitmapDescriptorFactory.fromBitmap(locationBitmap);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(locationDescriptor);
            // Anchoring at (0.5, 0.5) puts the centre of the icon on the position.
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(latLng);
            locationMarker = view.addMarker(markerOptions);
            // The compass listener gets this marker only once, because the marker is created only
            // once.
            view.getCompassListener().marker = locationMarker;
        } else {
            accuracyCircle.setCenter(latLng);
            accuracyCircle.setRadius(amapLocation.getAccuracy());
            locationMarker.setPosition(latLng);
        }
        // The camera follows every fix, not just the first.
        view.moveCamera(latLng);
    }

    @Override
    public List<Marker> addStationMarkers(QueryStationBean queryStation, AMap aMap) {
        List<Stations> stations;
        // A null bean, a null station list or an empty station list leaves the current pins alone
        // and returns the current list.
        if (queryStation != null && queryStation.getStations() != null && queryStation.getStations().size() > 0) {
            // Old pins are removed first so that repeated queries replace the pins instead of
            // stacking duplicates.
            clearStationMarkers();
            stations = queryStation.getStations();
            for (Stations station : stations) {

                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(BusUtils.parseLatLng(station.getLocation()));
                // The station id is used as the z-index, so where pins overlap, a station with a
                // higher id draws on top.
                markerOption.zIndex(station.getId());
                markerOption.title(station.getStationName());
                markerOption.draggable(false);
                // The pin image is picked by the station's colour code, and a bitmap is decoded
                // for each station.
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), BusUtils.getDingIcon(station.getColorCode()))));
                Marker stationMarker = aMap.addMarker(markerOption);
                stationMarkers.add(stationMarker);
            }
        }
        return stationMarkers;
    }

    public void clearStationMarkers() {
        if (stationMarkers != null) {
            for (Marker stationMarker : stationMarkers) {
                stationMarker.hideInfoWindow();
                stationMarker.destroy();
            }
            // Emptying the list means the next addStationMarkers call starts fresh and the list
            // returned earlier is empty too.
            stationMarkers.clear();
        }
    }

    @Override
    public void refresh() {
        // The response goes to FindLatestCallBack rather than back to this method.
        FindLatestLoader findLatestLoader = new FindLatestLoader(activity, new FindLatestCallBack(), new FindLatestConverter(), new NetParam() {
            @Override
            public Map<String, String> generateParams() {
                Map<String, String> param = new HashMap<>();
                // The device id comes from the reservation if there is one, otherwise from the
                // ticket; if neither exists, it is sent empty.
                String deviceMac = "";
                if (AppState.reserveData.getReserve() != null) {
                    deviceMac = AppState.reserveData.getReserve().getDeviceMac();
                } else if (AppState.reserveData.getTicket() != null) {
                    deviceMac = AppState.reserveData.getTicket().getDeviceMac();
                }
                param.put("deviceId", deviceMac);
                param.put("deviceType", "BUS");
                return param;
            }
        });
        findLatestLoader.load(null);
    }

    @Override
    public void addBusMarker(BusLocation busLocation, AMap aMap) {
        // The bus reports GPS coordinates, which are converted to map coordinates before the
        // marker is placed.
        CoordinateConverter converter = new CoordinateConverter();
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(new LatLng(busLocation.getLatitude(), busLocation.getLongitude()));
        // 执行转换操作
        if (busMarker == null) {
            MarkerOptions busMarkerOptions = new MarkerOptions();
            busMarkerOptions.position(converter.convert());
            busMarkerOptions.draggable(false);
            busMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.shuttle_bus_icon)));
            busMarker = aMap.addMarker(busMarkerOptions);
        } else {
            busMarker.setPosition(converter.convert());
        }
        // The heading is mirrored before it is applied, so direction 90 becomes 270, and direction
        // 0 becomes 360, which is the same as 0.
        busMarker.setRotateAngle(360.0F - busLocation.getDirection());
    }

    @Override
    public void calculateBusRoute(LatLng latLng, BusLocation busLocation) {
        // Clearing both lists keeps each request to exactly one start point and one end point.
        startPoints.clear();
        endPoints.clear();
        CoordinateConverter converter = new CoordinateConverter();
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(new LatLng(busLocation.getLatitude(), busLocation.getLongitude()));
        // Only the bus position is converted; the target latLng is used exactly as passed in.
        LatLng busLatLng = converter.convert();

        NaviLatLng startPoint = new NaviLatLng();
        startPoint.setLatitude(busLatLng.latitude);
        startPoint.setLongitude(busLatLng.longitude);
        startPoints.add(startPoint);

        NaviLatLng endPoint = new NaviLatLng();
        endPoint.setLatitude(latLng.latitude);
        endPoint.setLongitude(latLng.longitude);
        endPoints.add(endPoint);

        // The first call only sets up the engine from the application context; the points stored
        // above are routed later by onInitNaviSuccess.
        if (naviEngine == null) {
            naviEngine = AMapNavi.getInstance(AppEngine.getInstance());
            //初始化监听器
            naviListener = new NaviListener();
            // When the page is not visible, the listener is not added and naviInitialized stays
            // false, so later calls stop at the check below.
            if (((BaseLifecycleActivity) activity).isVisible()) {
                naviInitialized = true;
                naviEngine.addAMapNaviListener(naviListener);
            }
            return;
        }
        // The engine is shared and its results reach every listener, so a paused page asks for
        // no route.
        if (!naviInitialized) {
            return;
        }

        // The boolean flags choose the route preferences; if the conversion throws, strategy 0 is
        // passed.
        int strategy = 0;
        try {
            strategy = naviEngine.strategyConvert(true, false, false, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No waypoints are given; the result arrives asynchronously in
        // NaviListener.onCalculateRouteSuccess.
        naviEngine.calculateDriveRoute(startPoints, endPoints, null, strategy);
    }

    /**
     * Only onInitNaviSuccess and onCalculateRouteSuccess(AMapCalcRouteResult) do anything; every
     * other callback is empty.
     */
    private final class NaviListener implements AMapNaviListener {

        private NaviListener() {
        }

        @Override
        public void onInitNaviSuccess() {
            // Routes between the points stored by the calculateBusRoute call that created the
            // engine.
            int strategy = 0;
            try {
                strategy = naviEngine.strategyConvert(true, false, false, true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            naviEngine.calculateDriveRoute(startPoints, endPoints, null, strategy);
        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
            // The path is read back from the engine instead of from the result argument.
            AMapNaviPath aMapNaviPath = naviEngine.getNaviPath();
            int time = aMapNaviPath.getAllTime();
            // Integer division truncates, so 150 seconds gives 2 and anything under 60 gives 0.
            int minute = time / 60;
            RxBus.getInstance().post(15L, String.valueOf(minute));

        }

        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onStartNavi(int i) {

        }

        @Override
        public void onTrafficStatusUpdate() {

        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

        }

        @Override
        public void onGetNavigationText(int i, String s) {

        }

        @Override
        public void onGetNavigationText(String s) {

        }

        @Override
        public void onEndEmulatorNavi() {

        }

        @Override
        public void onArriveDestination() {

        }

        /**
         * Route failures are ignored here and in the AMapCalcRouteResult overload, so nothing is
         * posted on RxBus when routing fails.
         */
        @Override
        public void onCalculateRouteFailure(int i) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void onReCalculateRouteForYaw() {

        }

        @Override
        public void onReCalculateRouteForTrafficJam() {

        }

        @Override
        public void onArrivedWayPoint(int i) {

        }

        @Override
        public void onGpsOpenStatus(boolean b) {

        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {

        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {

        }

        @Override
        public void hideCross() {

        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {

        }

        @Override
        public void hideModeCross() {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

        }

        @Override
        public void hideLaneInfo() {

        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {

        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

        }

        @Override
        public void notifyParallelRoad(int i) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

        }

        @Override
        public void onPlayRing(int i) {

        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

        }
    }
}

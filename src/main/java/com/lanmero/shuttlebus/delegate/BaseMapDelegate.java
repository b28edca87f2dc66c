/*
 * Shows an AMap 2D map inside a container layout and reacts to RxBus events by placing, moving and
 * opening markers. The events are locations, arrival times, nearby stations, bus positions and
 * reservation refreshes. create must run first: it hands the delegate to RxBus, builds the map and
 * picks one of two info window adapters. That choice splits the class into a navigation mode,
 * where isMapActivity is true and nearby stations from code 9 are drawn, and a home mode, which
 * draws the trip's station marker, the bus marker and arrival minutes. Handlers share
 * currentLocation, stationMarker, nearbyStationMarker and the presenter.
 */
package com.lanmero.shuttlebus.delegate;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.adapter.StationInfoWindowAdapter;
import com.lanmero.shuttlebus.adapter.StationMinutesInfoWindowAdapter;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.bean.BusLocation;
import com.lanmero.shuttlebus.bean.QueryStationBean;
import com.lanmero.shuttlebus.bean.ReserveData;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.contract.MapContract;
import com.lanmero.shuttlebus.location.CompassListener;
import com.lanmero.shuttlebus.net.callback.QueryReserveOrTicketCallBack;
import com.lanmero.shuttlebus.net.converter.QueryReserveOrTicketConverter;
import com.lanmero.shuttlebus.net.loader.QueryReserveOrTicketLoader;
import com.lanmero.shuttlebus.presenter.BusMapPresenter;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.BaseMapActivity;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;
import com.lanmero.shuttlebus.util.BusUtils;

import java.util.List;

public class BaseMapDelegate extends ButterKnifeDelegate implements AMap.OnMapClickListener, AMap.OnMarkerClickListener, MapContract.MapView {
    @BindView(R.id.map)
    public MapView mMapView;
    @BindView(R.id.ui_top_container)
    public RelativeLayout mTopContainer;
    @BindView(R.id.ui_bottom_container)
    public RelativeLayout mBottomContainer;
    @BindView(R.id.ui_center_container)
    public RelativeLayout mCenterContainer;
    @BindView(R.id.ui_bottom_flow_container)
    public RelativeLayout mFlowContainer;
    public FragmentManager fragmentManager;
    public CompassListener compassListener;
    AMap aMap;
    private MapContract.MapPresenter presenter;
    /**
     * Cleared only by moveCamera, so only the first moveCamera call moves the camera;
     * onLocationChanged also reads it to stop posting code 11 after that.
     */
    private boolean firstLocate = true;
    /**
     * Non-null while a reservation refresh is pending; getBusArriveTime schedules at most one, and
     * refreshStationMarker cancels it.
     */
    private Runnable refreshRunnable;
    /**
     * 20 * 60 * 1000 = 1,200,000 ms, the twenty-minute delay before the reservation is queried
     * again.
     */
    private final long refreshIntervalMillis = 20 * 60 * 1000;
    /**
     * Zoom used by the initial camera, the first located position and moveToCurrentLocation.
     */
    private int zoomLevel = 17;
    private StationInfoWindowAdapter stationInfoAdapter;
    private StationMinutesInfoWindowAdapter stationMinutesInfoAdapter;
    /**
     * Created once by addMarker and titled "mylocation", a title onMarkerClick checks to ignore
     * clicks on it.
     */
    private Marker myLocationMarker;
    /**
     * Last location from code 5; null until the first event, which makes moveToCurrentLocation do
     * nothing.
     */
    AMapLocation currentLocation;
    private boolean isMapActivity = false;
    //当前行程的定点Marker
    Marker stationMarker = null;
    /**
     * Extra marker for the station nearest the user, kept by updateNearbyStationMarker; its
     * z-index holds that station's id.
     */
    private Marker nearbyStationMarker = null;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_uicontainer_layout;
    }

    @Override
    public void setPresenter(MapContract.MapPresenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.create(inflater, container, savedInstanceState);
        // RxBus gets this delegate, whose @Subscribe methods handle codes 5, 9, 15, 16, 17, 18 and
        // 20.
        RxBus.getInstance().init(this);
        // The MapView receives onCreate with the saved state before getMap is asked for the AMap.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        // Outside a Chinese locale, map labels switch to English.
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            aMap.setMapLanguage(AMap.ENGLISH);
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setTrafficEnabled(true);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        // Only one of the two info window adapters is ever created. Handlers that return on
        // stationMinutesInfoAdapter == null therefore do nothing in the navigation activity.
        if (getActivity() instanceof BaseMapActivity && ((BaseMapActivity) getActivity()).usesNavigation()) {
            stationInfoAdapter = new StationInfoWindowAdapter(getActivity());
            aMap.setInfoWindowAdapter(stationInfoAdapter);
            isMapActivity = true;
        } else {
            stationMinutesInfoAdapter = new StationMinutesInfoWindowAdapter(getActivity());
            aMap.setInfoWindowAdapter(stationMinutesInfoAdapter);
            isMapActivity = false;

        }
        // The host must be an AppCompatActivity or this cast throws ClassCastException.
        this.fragmentManager = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
    }

    @Override
    public final void moveCamera(LatLng latLng) {
        if (firstLocate) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            firstLocate = false;
        }
    }

    @Override
    public final Marker addMarker(MarkerOptions markerOptions) {
        // Once created, the same marker is returned and later options are ignored, so only the
        // first options take effect.
        if (myLocationMarker != null) {
            return myLocationMarker;
        }
        myLocationMarker = aMap.addMarker(markerOptions);
        myLocationMarker.setTitle("mylocation");

        return myLocationMarker;
    }

    @Override
    public final Circle addCircle(CircleOptions searchCircleOption) {
        return aMap.addCircle(searchCircleOption);
    }

    @Subscribe(code = 16L, thread = EventThread.MAIN_THREAD)
    public void moveToCurrentLocation(String fromTag) {
        // fromTag is not read; without a received location there is nothing to move to.
        if (currentLocation == null) {
            return;
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), zoomLevel));
    }

    @Subscribe(code = 5L, thread = EventThread.MAIN_THREAD)
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stored first so the delayed runnable below and refreshStationMarker can read it.
        currentLocation = aMapLocation;
        if (!isMapActivity) {//地图使用在fragment，首页里
            //初始化终点站
            if (currentLocation != null && stationMarker == null) {
                //终点站
                Stations station = AppState.getCurrentStation();
                // With no current station no marker is made; stationMarker stays null, so the next
                // location event tries again.
                if (station != null) {
                    int dingIcon = BusUtils.getDingIcon(station.getColorCode());
                    MarkerOptions markerOpt = new MarkerOptions();
                    markerOpt.position(getStationLatLng(station));
                    // The z-index carries the station id, which nearbyStation and
                    // updateNearbyStationMarker compare against station ids.
                    markerOpt.zIndex(station.getId());
                    markerOpt.title(station.getName());
                    markerOpt.draggable(false);
                    markerOpt.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getActivity().getResources(), dingIcon)));
                    stationMarker = aMap.addMarker(markerOpt);
                    // The Stations object rides on the marker and is cast back in
                    // getBusArriveTime, refreshStationMarker and updateNearbyStationMarker.
                    stationMarker.setObject(station);
                    if (presenter instanceof BusMapPresenter) {
                        ((BusMapPresenter) presenter).clearStationMarkers();
                    }
                    // After 500 ms the station's info window is opened, then the camera is framed
                    // on both the user and the station with 15 px padding. The bounds move comes
                    // second, so it replaces the recentering done by onMarkerClick.
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            builder.include(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                            builder.include(stationMarker.getPosition());
                            onMarkerClick(stationMarker);
                            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 15));
                        }
                    }, 500);
                }
            }
            // In home mode the presenter is refreshed on every location, whether or not a marker
            // was just created.
            presenter.refresh();
        } else {//地图使用在activity
            if (firstLocate) {//第一次定位才更改UI
                RxBus.getInstance().post(11L, aMapLocation);
            }

        }
        // Every location reaches the presenter in both modes, so the presenter must be set before
        // code 5 arrives.
        presenter.onLocationChanged(aMapLocation);
    }

    @Subscribe(code = 15L, thread = EventThread.MAIN_THREAD)
    public void getBusArriveTime(String time) {
        if (stationMinutesInfoAdapter == null) {
            return;
        }
        // An empty time or a missing station marker leaves everything unchanged.
        if (!TextUtils.isEmpty(time) && stationMarker != null) {
            // The station marker is shown by default; the nearby marker is shown only while its
            // own window is open. onMapClick closes that window, so the next time goes back to the
            // station marker.
            Marker marker = stationMarker;
            if (nearbyStationMarker != null) {//当前停靠站不为空，将marker赋值nearStation，弹出
                ((Stations) nearbyStationMarker.getObject()).setCustomMinute(time);
                if (nearbyStationMarker.isInfoWindowShown()) {//当marker弹出信息框是点地图获取动态碰撞时间
                    marker = nearbyStationMarker;
                }
            } else {//否则为stationmarker弹出
                ((Stations) stationMarker.getObject()).setCustomMinute(time);
            }
            // Rebuilds the window contents so the new minute value appears.
            stationMinutesInfoAdapter.getInfoContents(marker);
            //如果在停靠站、还有效、没有取消倒计时，20分钟后刷新弹出页面undatereservestatus
            if (nearbyStationMarker != null && AppState.isAtStation((Stations) nearbyStationMarker.getObject(), nearbyStationMarker.getPosition())) {
                // Schedules only when the root view is attached and nothing is pending; the
                // runnable checks attachment again when it runs.
                if (mRootView.getWindowToken() != null && refreshRunnable == null) {//mRootView在有效时取消倒计时
                    refreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mRootView.getWindowToken() != null) {
                                QueryReserveOrTicketCallBack callBack = new QueryReserveOrTicketCallBack();
                                callBack.setRefreshReserve(true);
                                // The loader is created with refreshReserve set to true on its
                                // callback, and load is given null.
                                new QueryReserveOrTicketLoader<>(getActivity(), callBack, new QueryReserveOrTicketConverter()).load(null);
                            }
                        }
                    };
                    mRootView.postDelayed(refreshRunnable, refreshIntervalMillis);
                }
            }
        }
    }


    /**
     * Clears the presenter's station markers in both modes, and only then returns early outside
     * navigation mode.
     */
    @Subscribe(code = 9L, thread = EventThread.MAIN_THREAD)
    public void nearbyStation(QueryStationBean stationBean) {
        ((BusMapPresenter) presenter).clearStationMarkers();
        if (!isMapActivity) {
            return;
        }
        List<Marker> markerList = presenter.addStationMarkers(stationBean, aMap);
        int size = markerList.size();
        //标记附近点并缩放至合适
        if (size > 0) {
            // With no chosen station, the first marker's window opens and the camera is not
            // framed.
            if (stationBean.getChoosedStation() == null) {
                onMarkerClick(markerList.get(0));
                return;
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Stations chooseStation = stationBean.getChoosedStation();
            Marker marker = null;
            // A match means z-index equal to the chosen station's id; the last match wins, and
            // every marker is added to the bounds.
            for (Marker item : markerList) {
                if (item.getZIndex() == chooseStation.getId()) {
                    marker = item;
                }
                builder.include(item.getPosition());

            }
            // If no marker matches, the camera stays and no window opens.
            if (marker != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
                onMarkerClick(marker);
            }
        }
    }


    @Subscribe(code = 17L, thread = EventThread.MAIN_THREAD)
    public void busLocationChanged(BusLocation location) {
        // Bus tracking runs only in home mode.
        if (isMapActivity) {
            return;
        }
        // The nearby marker is updated on each bus position, even outside boarding time.
        updateNearbyStationMarker();
        if (!AppState.isAroundBoardingTime()) {
            return;
        }
        presenter.addBusMarker(location, aMap);
        // The route goes to the nearby station when one is marked, otherwise to the trip's
        // station; with neither, no route is asked for.
        Marker markerToCheck = nearbyStationMarker != null ? nearbyStationMarker : stationMarker;
        if (markerToCheck != null) {
            presenter.calculateBusRoute(markerToCheck.getPosition(), location);
        }
    }

    @Subscribe(code = 18L, thread = EventThread.MAIN_THREAD)
    public void refreshStationMarker(Stations station) {
        if (stationMinutesInfoAdapter == null || stationMarker == null || station == null) {
            return;
        }
        // Cancels any pending twenty-minute refresh so the next arrival time can schedule a fresh
        // one.
        if (refreshRunnable != null) {
            mRootView.removeCallbacks(refreshRunnable);
            refreshRunnable = null;
        }
        LatLng latLng = getStationLatLng(station);
        // The existing marker is reused and moved, and its title, id and object are replaced
        // rather than a new marker being added.
        stationMarker.setPosition(latLng);
        stationMarker.setTitle(station.getName());
        stationMarker.setZIndex(station.getId());
        stationMarker.setObject(station);
        // Redraws the open info window with the new station data.
        stationMinutesInfoAdapter.bindInfoWindow(stationMarker, stationMinutesInfoAdapter.getInfoWindow(stationMarker));
        updateNearbyStationMarker();
        Marker markerToCheck = nearbyStationMarker != null ? nearbyStationMarker : stationMarker;
        // Uses the bus position kept in AppState, since no bus location arrives with this event.
        presenter.calculateBusRoute(markerToCheck.getPosition(), AppState.busLocation);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        builder.include(stationMarker.getPosition());
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
    }

    //初始化罗盘相关
    @Override
    public void initWidget() {
        // The compass listener is created here and handed out by getCompassListener.
        super.initWidget();
        compassListener = new CompassListener(getActivity());
    }

    public final void attachPresenter(MapContract.MapPresenter presenter) {
        this.presenter = presenter;
        // Re-posts the last saved location on code 5, the code onLocationChanged subscribes to,
        // only when one exists.
        if (AppState.lastLocation != null)
            RxBus.getInstance().post(5L, AppState.lastLocation);
    }

    @Override
    public final CompassListener getCompassListener() {
        return compassListener;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so the own-location marker never opens a window.
        if (TextUtils.equals("mylocation", marker.getTitle())) {
            return true;
        }
        // Untitled markers are consumed too, with no effect.
        if (!TextUtils.isEmpty(marker.getTitle())) {
            //点击station站点，移动到中心点
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
            if (stationMinutesInfoAdapter != null) {
                // In home mode the contents are rebuilt first so the window shows current minutes.
                stationMinutesInfoAdapter.getInfoContents(marker);
            }
            marker.showInfoWindow();
            // Posts the z-index as text on code 12. For example, z-index 7.0f posts "7.0".
            RxBus.getInstance().post(12L, String.valueOf(marker.getZIndex()));
            return true;
        } else {
            return true;
        }
    }

    /**
     * Static, and reads the trip direction from AppState rather than from the station.
     */
    public static LatLng getStationLatLng(Stations station) {
        // getToOrFro() 0 picks the to-location and 1 the fro-location. Any other value passes an
        // empty string to parseLatLng.
        String location = "";
        switch (AppState.getToOrFro()) {
            case 0:
                location = station.getToLocation();
                break;
            case 1:
                location = station.getFroLocation();
                break;
        }
        return BusUtils.parseLatLng(location);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Closes every info window this class can open, including the presenter's bus marker.
        if (stationMarker != null) {
            stationMarker.hideInfoWindow();
        }
        if (nearbyStationMarker != null) {
            nearbyStationMarker.hideInfoWindow();
        }
        if (presenter.getBusMarker() != null) {
            presenter.getBusMarker().hideInfoWindow();
        }
        return;
    }

    private void updateNearbyStationMarker() {
        Stations nearStation = AppState.getLastStation();
        // The nearby marker exists only while AppState reports the user at the trip's station;
        // that station is then given run status 1.
        if (stationMarker != null && AppState.isAtStation((Stations) stationMarker.getObject(), stationMarker.getPosition())) {
            ((Stations) stationMarker.getObject()).setRunStatus(1);
            //标记距离自身最近站
            if (nearbyStationMarker == null &&
                    nearStation != null && nearStation.getId() != stationMarker.getZIndex()) {
                // Added only when none exists and the last station's id differs from the trip
                // station's z-index. It reuses the trip station's first icon.
                nearbyStationMarker = aMap.addMarker(new MarkerOptions()
                        .position(getStationLatLng(nearStation))
                        .icon(stationMarker.getIcons().get(0))
                        .zIndex(nearStation.getId())
                        .title(nearStation.getName()));
                nearbyStationMarker.setObject(nearStation);
            }
        } else {
            // Away from the station the nearby marker is removed and nulled, so it can be
            // recreated later.
            if (nearbyStationMarker != null) {
                nearbyStationMarker.remove();
                nearbyStationMarker = null;
            }
        }
    }


    @Subscribe(code = 20L, thread = EventThread.MAIN_THREAD)
    public void onReserveRefresh(ReserveData reserveData) {
        // The event's argument is not read; the decision rests on AppState.reserveData. With none,
        // this screen is replaced by the order page, started from the AppEngine instance with
        // FLAG_ACTIVITY_NEW_TASK.
        if (AppState.reserveData == null) {
            Intent intent = new Intent(AppEngine.getInstance(), OrderMainPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppEngine.getInstance().startActivity(intent);
            getActivity().finish();
            return;
        }
        Stations station = AppState.getCurrentStation();
        // With a reservation and a current station, the station marker is moved and redrawn.
        if (station != null) {
            refreshStationMarker(station);
        }
    }

}

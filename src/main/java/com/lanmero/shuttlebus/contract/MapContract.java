/*
 * Pairs a map presenter with its view. The presenter places station and bus markers on an AMap,
 * reacts to location fixes and asks for a route between a target point and a bus. The view owns
 * the raw map calls: markers, circles and camera moves. The view also supplies the
 * CompassListener, whose public marker field that listener rotates to follow the heading.
 */
package com.lanmero.shuttlebus.contract;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanmero.mvvm.presenter.BasePresenter;
import com.lanmero.mvvm.view.BaseView;
import com.lanmero.shuttlebus.bean.BusLocation;
import com.lanmero.shuttlebus.bean.QueryStationBean;
import com.lanmero.shuttlebus.location.CompassListener;

import java.util.List;

public interface MapContract {

    interface MapPresenter extends BasePresenter {

        List<Marker> addStationMarkers(QueryStationBean queryStation, AMap aMap);

        void refresh();

        void onLocationChanged(AMapLocation location);

        void calculateBusRoute(LatLng target, BusLocation bus);

        void addBusMarker(BusLocation bus, AMap aMap);

        Marker getBusMarker();
    }

    interface MapView extends BaseView<MapPresenter> {

        Marker addMarker(MarkerOptions options);

        void moveCamera(LatLng latlng);

        Circle addCircle(CircleOptions options);

        CompassListener getCompassListener();

    }
}

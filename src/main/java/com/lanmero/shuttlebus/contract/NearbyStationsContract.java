/*
 * Same split as the map contract, but for nearby stations. The presenter turns a list of stations
 * into markers on an AMap, follows location fixes and controls which station's info window is
 * open. The view carries out the marker, circle and camera calls and hands out its CompassListener
 * for heading updates.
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
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.location.CompassListener;

import java.util.List;

public interface NearbyStationsContract {

    interface NearbyStationsPresenter extends BasePresenter {

        List<Marker> addNearbyMarkers(List<Stations> stations, AMap map);

        void hideOpenInfoWindow();

        void onLocationChanged(AMapLocation location);

        /**
         * The station whose info window opens when the stations are shown.
         */
        void setCurrentInfo(Stations station);
    }

    interface NearbyStationsView extends BaseView<NearbyStationsPresenter> {

        Marker addMarker(MarkerOptions markerOptions);

        void moveCamera(LatLng latLng);

        Circle addCircle(CircleOptions options);

        CompassListener getCompassListener();
    }
}

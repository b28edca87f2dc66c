/*
 * Shows the map screen for a whole line: it sets the title bar and back action, and serves as the
 * map side of a nearby-stations presenter. The presenter is given through setPresenter and drives
 * the map through moveCamera, addCircle and addMarker. All three use the aMap field, so aMap has
 * to be set before any of them is called. Map clicks go back to the presenter to close an open
 * info window. Marker clicks either stop at the location marker or post the marker's z-index on
 * RxBus under code 12.
 */
package com.lanmero.shuttlebus.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.adapter.StationInfoWindowAdapter;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.contract.NearbyStationsContract;
import com.lanmero.shuttlebus.location.CompassListener;
import com.lanmero.shuttlebus.view.CustomTitleView;

import java.util.List;

public class LineTotalShowDelegate extends FragmentContainerDelegate implements AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, NearbyStationsContract.NearbyStationsView {
    private Activity activity;

    @BindView(R.id.custom_title_ctv)
    CustomTitleView mCustomTitleView;
    @BindView(R.id.map)
    public MapView mMapView;

    public CompassListener compassListener;

    /********************地图*********************/
    public AMap aMap;//地图
    /**
     * Fixed zoom for every moveCamera call; the camera jumps straight to the position at this
     * level instead of animating there.
     */
    private int zoomLevel = 17;
    /**
     * Cached by addMarker; its title is the tag onMarkerClick uses to tell it apart from all other
     * markers.
     */
    private Marker locationMarker;
    public StationInfoWindowAdapter stationInfoAdapter;
    public NearbyStationsContract.NearbyStationsPresenter presenter;
    public List<Stations> stations;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_line_total_show_layout;
    }

    @Override
    public void setPresenter(NearbyStationsContract.NearbyStationsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        activity = getActivity();
        mCustomTitleView.setTitleTxt(activity.getResources().getString(R.string.line_total_show));
        mCustomTitleView.setBackActionOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    public final void moveCamera(LatLng position) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoomLevel));
    }

    @Override
    public final Circle addCircle(CircleOptions options) {
        return aMap.addCircle(options);
    }

    @Override
    public final CompassListener getCompassListener() {
        return compassListener;
    }

    // Only one location marker is ever added; later calls return the existing one
    @Override
    public final Marker addMarker(MarkerOptions markerOptions) {
        if (locationMarker != null) {
            return locationMarker;
        }

        locationMarker = aMap.addMarker(markerOptions);
        // This title is the tag onMarkerClick tests, so a change here needs the same change there.
        locationMarker.setTitle("mylocation");
        return locationMarker;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        presenter.hideOpenInfoWindow();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click on the location marker, so the map does no default
        // handling and nothing is posted.
        if (TextUtils.equals("mylocation", marker.getTitle())) {
            return true;
        }

        // The station index is carried in the marker's z-index
        RxBus.getInstance().post(12L, String
                .valueOf(marker.getZIndex()));
        // Returning false lets the map go on with its default marker-click handling after the
        // event is posted.
        return false;
    }

}

/*
 * Draws every station of one line on an AMap 2D map. onCreate takes the station list out of a
 * LineDetailResponse extra and makes a MapOverlayPresenter for the delegate. It registers the
 * delegate on the RxBus, sets up the map view and map, marks the booked station if there is one,
 * and adds station markers through the presenter. onResume, onPause and onDestroy forward to the
 * map view before calling super, and onDestroy also removes the delegate from the bus.
 */
package com.lanmero.shuttlebus.ui;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.adapter.StationInfoWindowAdapter;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.delegate.LineTotalShowDelegate;
import com.lanmero.shuttlebus.presenter.MapOverlayPresenter;
import com.lanmero.shuttlebus.location.CompassListener;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ViewUtils;
import com.lanmero.shuttlebus.net.response.LineDetailResponse;

import java.util.List;

/**
 * 该界面为线路经过所有站点
 */

public class LineTotalShowActivity extends BaseMvpActivity<LineTotalShowDelegate> {
    private MapOverlayPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ScreenUtils.setStatusBarTransparent(getWindow())) {
            View titleView = findViewById(R.id.custom_title_ctv);
            ViewUtils.applyStatusBarPadding(titleView);
        }

        // Precondition: the intent's extras hold a LineDetailResponse under stations with non-null
        // data, since extras and data are used without checks.
        LineDetailResponse lineDetailResponse = (LineDetailResponse) getIntent().getExtras().getSerializable("stations");
        List<Stations> stations = lineDetailResponse.getData().getStations();

        presenter = new MapOverlayPresenter(this, mViewDelegate);
        mViewDelegate.presenter = presenter;
        // The delegate, not the activity, is registered, matching the destroy call in onDestroy.
        RxBus.getInstance().init(mViewDelegate);
        // The map view gets onCreate with the saved state before getMap is called on it.
        mViewDelegate.mMapView.onCreate(savedInstanceState);
        mViewDelegate.aMap = mViewDelegate.mMapView.getMap();
        // Map labels switch to English whenever BusUtils reports a non-Chinese locale for the app
        // context; otherwise the map's default language stays.
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            mViewDelegate.aMap.setMapLanguage(AMap.ENGLISH);
        }
        mViewDelegate.stationInfoAdapter = new StationInfoWindowAdapter(mViewDelegate.getActivity());
        mViewDelegate.aMap.setInfoWindowAdapter(mViewDelegate.stationInfoAdapter);
        mViewDelegate.aMap.getUiSettings().setZoomControlsEnabled(false);
        mViewDelegate.aMap.setTrafficEnabled(true);
        mViewDelegate.aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // The delegate handles both marker clicks and plain map clicks.
        mViewDelegate.aMap.setOnMarkerClickListener(mViewDelegate);
        mViewDelegate.aMap.setOnMapClickListener(mViewDelegate);
        mViewDelegate.compassListener = new CompassListener(mViewDelegate.getActivity());
        // My booked station is singled out; without a booking the stations are shown alone.
        if (AppState.getCurrentStation() != null) {
            mViewDelegate.presenter.setCurrentInfo(AppState.getCurrentStation());
        }
        // The list is kept on the delegate as well as being drawn as markers on the next line.
        mViewDelegate.stations = stations;
        mViewDelegate.presenter.addNearbyMarkers(stations, mViewDelegate.aMap);
    }

    @Override
    protected Class<LineTotalShowDelegate> getDelegateClass() {
        return LineTotalShowDelegate.class;
    }

    @Override protected void onDestroy() {
        if (mViewDelegate != null){
            mViewDelegate.mMapView.onDestroy();
            RxBus.getInstance().destroy(mViewDelegate);
        }
        super.onDestroy();
    }

    @Override protected void onResume() {
        if (mViewDelegate != null)
        {
            mViewDelegate.mMapView.onResume();
        }
        super.onResume();
    }

    @Override protected void onPause() {
        if (mViewDelegate != null)
        {
            mViewDelegate.mMapView.onPause();
        }
        super.onPause();
    }
}

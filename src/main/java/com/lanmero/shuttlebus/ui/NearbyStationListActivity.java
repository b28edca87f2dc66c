/*
 * Lists stations near a searched place. onCreate reads the point and the search address from the
 * intent and copies them to the delegate, its search fragment and, if it exists, its station
 * adapter. It then builds a QueryStationCallBack and a QueryStationPresenter and starts a
 * QueryStationLoader bound to the presenter's lifecycle; the callback and presenter handle the
 * result.
 */
package com.lanmero.shuttlebus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.delegate.NearbyStationListDelegate;
import com.lanmero.shuttlebus.presenter.QueryStationPresenter;
import com.lanmero.shuttlebus.presenter.QueryStationParams;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ViewUtils;
import com.lanmero.shuttlebus.net.callback.QueryStationCallBack;
import com.lanmero.shuttlebus.net.loader.QueryStationLoader;

public class NearbyStationListActivity extends BaseMvpActivity<NearbyStationListDelegate> {
    private QueryStationPresenter presenter;
    private QueryStationCallBack callBack;
    private String searchAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ScreenUtils.setStatusBarTransparent(getWindow())) {
            View titleView = findViewById(R.id.custom_title_ctv);
            ViewUtils.applyStatusBarPadding(titleView);
        }

        Intent intent = getIntent();
        // Both extras may be null if the caller did not set them; they are passed on unchecked.
        LatLonPoint latLonPoint = intent.getParcelableExtra("latlon");
        searchAddress = intent.getStringExtra("searchAddress");
        mViewDelegate.location = latLonPoint;
        mViewDelegate.keyword = searchAddress;
        // The search box was made in initWidget, before the place was known here.
        mViewDelegate.searchFragment.setKeyword(searchAddress);
        // The adapter may not exist yet at this point. When it does, it gets the search address
        // directly; otherwise showQueryStation hands it the keyword when it makes it.
        if (mViewDelegate.stationAdapter != null) {
            mViewDelegate.stationAdapter.setSearchAddress(searchAddress);
        }

        callBack = new QueryStationCallBack();
        presenter = new QueryStationPresenter(this, mViewDelegate, callBack, this);
        mViewDelegate.presenter = presenter;
        // The presenter gets the same point as the delegate, and QueryStationParams is built from
        // the presenter below.
        presenter.location = latLonPoint;
        callBack.setPresenter(presenter);
        // 查询附近站点
        QueryStationParams params = new QueryStationParams(presenter);
        // The loader is stored on the presenter and takes its activity, callback and converter;
        // setPresenter has already run, so the callback holds the presenter when load starts.
        presenter.queryLoader = new QueryStationLoader<>(presenter.activity, presenter.callback, presenter.converter, params);
        presenter.queryLoader.load(presenter.lifeCycle);
    }

    @Override
    protected Class<NearbyStationListDelegate> getDelegateClass() {
        return NearbyStationListDelegate.class;
    }
}

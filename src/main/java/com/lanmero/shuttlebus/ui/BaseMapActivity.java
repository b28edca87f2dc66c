/*
 * Base for map screens. It combines two delegates: the `BaseMapDelegate` view delegate from the
 * MVP base, which holds the map view, navigation fields and three fragment containers, and a
 * subclass-chosen delegate of type `T`. The `T` delegate supplies optional top, bottom and center
 * fragments plus an options menu. `onCreate` attaches a `BusMapPresenter` and fills the
 * containers. Once all listed permissions are granted, it starts continuous high-accuracy
 * location. The lifecycle callbacks forward to the map view and compass listener, and add or
 * remove the presenter's navigation listener, guarded by `naviInitialized`.
 */
package com.lanmero.shuttlebus.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.amap.api.location.AMapLocationClientOption;
import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.app.LocationHelper;
import com.lanmero.shuttlebus.contract.MapContract;
import com.lanmero.shuttlebus.delegate.BaseMapDelegate;
import com.lanmero.shuttlebus.delegate.FragmentContainerDelegate;
import com.lanmero.shuttlebus.presenter.BusMapPresenter;
import com.lanmero.shuttlebus.util.PermissionHelper;
import com.lanmero.shuttlebus.util.ScreenUtils;

import java.util.List;

/**
 * 基于地图页面
 */
public abstract class BaseMapActivity<T extends FragmentContainerDelegate> extends
        BaseMvpActivity<BaseMapDelegate> {

    /**
     * Created in `onCreate`; `onResume`, `onPause` and `onDestroy` dereference it, so they rely on
     * `onCreate` having run.
     */
    private BusMapPresenter mapPresenter;

    /**
     * Location starts only if every one of these is granted; a single denial skips it.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    protected T delegate;


    /**
     * `getDelegateType` runs during construction, before subclass fields are set, so it should
     * only return a class literal. `Class.newInstance` needs an accessible no-arg constructor,
     * otherwise this throws a `RuntimeException`.
     */
    public BaseMapActivity() {
        try {
            delegate = getDelegateType().newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("create IDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // presenter创建
        mapPresenter = new BusMapPresenter(this, mViewDelegate);
        // The presenter is attached before the fragments are added, so they can find it.
        mViewDelegate.attachPresenter(mapPresenter);

        // 创建Delegate, delegate解决页面布局组装
        delegate.create(getLayoutInflater(), null, savedInstanceState);

        // Each delegate fragment is optional; a null return leaves that container empty.
        Fragment topFragment = delegate.createTopFragment();
        if (topFragment != null) {
            mViewDelegate.fragmentManager.beginTransaction().add(mViewDelegate.mTopContainer.getId(), topFragment).commit();
        }
        Fragment bottomFragment = delegate.createBottomFragment();
        if (bottomFragment != null) {
            mViewDelegate.fragmentManager.beginTransaction().add(mViewDelegate.mBottomContainer.getId(), bottomFragment).commit();
        }
        Fragment centerFragment = delegate.createCenterFragment();
        if (centerFragment != null) {
            mViewDelegate.fragmentManager.beginTransaction().add(mViewDelegate.mCenterContainer.getId(), centerFragment).commit();
        }

        // `initWidget` runs after `create` and after the fragments are queued.
        delegate.initWidget();

        ScreenUtils.setStatusBarTransparent(getWindow());

        PermissionHelper.requestPermissions(BaseMapActivity.this, permissions, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(List<PermissionHelper.PermissionState> states) {
                if (PermissionHelper.allGranted(states)){
                    // 权限全部授予后开始连续高精度定位
                    LocationHelper locationHelper = LocationHelper.getInstance(AppEngine.getInstance());
                    // Continuous updates every 10000 ms (10 s) in high-accuracy mode, because
                    // one-shot location is turned off.
                    locationHelper.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    locationHelper.locationOption.setInterval(10000L);
                    locationHelper.locationOption.setOnceLocation(false);
                    locationHelper.locationClient.setLocationOption(locationHelper.locationOption);
                    locationHelper.locationClient.startLocation();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to `PermissionHelper` is what triggers the callback given in
        // `onCreate`.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected abstract Class<T> getDelegateType();

    @Override
    protected Class getDelegateClass() {
        // Chooses the view delegate for the MVP base; it is `BaseMapDelegate` whatever `T` is.
        return BaseMapDelegate.class;
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds the `T` delegate only if it is null, for example after `onDestroy` cleared it.
        if (delegate == null) {
            try {
                delegate = getDelegateType().newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException("create IDelegate error");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("create IDelegate error");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        mViewDelegate.mMapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // A menu id of 0 means the delegate has no menu, so nothing is inflated.
        if (delegate.getOptionsMenuId() != 0) {
            getMenuInflater().inflate(delegate.getOptionsMenuId(), menu);

        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mViewDelegate.mMapView.onResume();
        if (mViewDelegate.compassListener != null) {
            mViewDelegate.compassListener.register();
        }

        // 注册导航监听
        if (mapPresenter.naviEngine != null && mapPresenter.naviListener != null && !mapPresenter.naviInitialized) {
            mapPresenter.naviInitialized = true;
            mapPresenter.naviEngine.addAMapNaviListener(mapPresenter.naviListener);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mViewDelegate.mMapView.onPause();
        if (mViewDelegate.compassListener != null) {
            mViewDelegate.compassListener.unregister();
        }

        // 移除导航监听
        if (mapPresenter.naviEngine != null && mapPresenter.naviListener != null && mapPresenter.naviInitialized) {
            mapPresenter.naviInitialized = false;
            mapPresenter.naviEngine.removeAMapNaviListener(mapPresenter.naviListener);
        }
    }



    @Override
    protected void onDestroy() {
        // 移除导航监听
        if (mapPresenter.naviEngine != null && mapPresenter.naviListener != null && mapPresenter.naviInitialized) {
            mapPresenter.naviInitialized = false;
            mapPresenter.naviEngine.removeAMapNaviListener(mapPresenter.naviListener);
        }
        //在activity执行onDestroy时必须调用mMapView.onDestroy()

        mViewDelegate.mMapView.onDestroy();
        // Subscriptions keyed on `mViewDelegate` are released before `super.onDestroy`.
        RxBus.getInstance().destroy(mViewDelegate);
        super.onDestroy();
        // Cleared after destruction; `onRestoreInstanceState` recreates it if needed.
        delegate = null;
    }


    public abstract boolean usesNavigation();
}

package com.lanmero.shuttlebus.app;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.session.AppState;

/**
 * The one AMap location client of the app. Callers set locationOption on locationClient and start
 * it; each successful fix is kept in AppState.lastLocation and posted on RxBus with code 5.
 */
public class LocationHelper implements AMapLocationListener {

    private static LocationHelper instance;

    private final Context context;

    public AMapLocationClientOption locationOption;

    public AMapLocationClient locationClient;

    private LocationHelper(Context context) {
        this.context = context;
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
    }

    /**
     * One client per Application.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            AppState.lastLocation = location;
            RxBus.getInstance().post(5L, location);
        }
    }
}

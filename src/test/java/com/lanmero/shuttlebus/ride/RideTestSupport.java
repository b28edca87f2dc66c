package com.lanmero.shuttlebus.ride;

import static com.lanmero.shuttlebus.AppTestSupport.follow;
import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.navi.AMapNavi;
import com.amap.api.maps2d.model.LatLng;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.app.LocationHelper;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.ByBusMainPageActivity;
import com.lanmero.shuttlebus.ui.LoginActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** The ride jobs' start: log in as 10003 (booked on line 1, station 14) through the login screen; GPS fixes. */
final class RideTestSupport {
    /** Station 14 Futian Centre, the booking's station. */
    static final double STATION_LAT = 22.5445, STATION_LNG = 114.0581;

    private RideTestSupport() {
    }

    static ByBusMainPageActivity loginToRidePage() {
        AppState.loginData = null;
        AppState.reserveData = null;
        AppState.lastLocation = null;
        AppState.busLocation = null;
        freshStart();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppTestSupport.startApp();
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_bus_account_edit)).setText("10003");
        ((EditText) login.findViewById(R.id.login_bus_password_edit)).setText("123456");
        // The app drops a tap within 350 ms of the one before (an earlier test's last one).
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        login.findViewById(R.id.login_bus_login_btn).performClick();
        return follow(ByBusMainPageActivity.class);
    }

    /** The value of a private field (the screens' presenters and markers that no view shows). */
    static Object field(Object owner, Class<?> declaring, String name) {
        try {
            Field f = declaring.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Each test is a fresh start of the app: the location client and the bus subscribers of an earlier one go. */
    static void freshStart() {
        try {
            Field instance = LocationHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            LocationHelper old = (LocationHelper) instance.get(null);
            if (old != null) {
                old.locationClient.onDestroy();
                instance.set(null, null);
            }
            Field navi = AMapNavi.class.getDeclaredField("instance");
            navi.setAccessible(true);
            navi.set(null, null);
            Field subscribers = RxBus.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            for (Object subscriber : ((Map<?, ?>) subscribers.get(RxBus.getInstance())).keySet().toArray()) {
                RxBus.getInstance().destroy(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A GPS fix that the location client reports at lat, lng (the map's GCJ-02 coordinates): the device's location
     * manager reports the matching WGS-84 point once a second of the (paused) clock until the app holds the fix.
     */
    static void fixArrives(double lat, double lng) {
        double[] wgs = {lat, lng};
        for (int i = 0; i < 5; i++) {
            LatLng gcj = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(wgs[0], wgs[1])).convert();
            wgs[0] -= gcj.latitude - lat;
            wgs[1] -= gcj.longitude - lng;
        }
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        waitUntil("the location fix", () -> {
            if (AppState.lastLocation != null && Math.abs(AppState.lastLocation.getLatitude() - lat) < 1e-4
                    && Math.abs(AppState.lastLocation.getLongitude() - lng) < 1e-4) {
                return true;
            }
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(wgs[0]);
            location.setLongitude(wgs[1]);
            location.setAccuracy(10);
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            location.setExtras(extras);
            location.setAltitude(20);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(location);
            // The client's own timers run on the paused clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return false;
        });
    }
}

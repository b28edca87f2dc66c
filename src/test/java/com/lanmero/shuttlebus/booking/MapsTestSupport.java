package com.lanmero.shuttlebus.booking;

import static com.lanmero.shuttlebus.AppTestSupport.follow;
import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.amap.webservice.AMapWebServiceServer;
import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.LoginActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/** The map jobs' start: log in through the login screen, location permission, GPS fixes, the AMap web-service stand-in. */
public final class MapsTestSupport {
    private static AMapWebServiceServer webService;

    private MapsTestSupport() {
    }

    /** Starts the AMap web-service stand-in once and sends the search SDK's HTTP host to it (the JVM's proxy setting). */
    public static synchronized void webService() throws IOException {
        if (webService == null) {
            webService = new AMapWebServiceServer(0);
            webService.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(webService.getPort()));
    }

    /** From the app's start with nothing saved: logs in as account, grants location, builds the main page the login opens. */
    public static <T extends Activity> T loginTo(String account, Class<T> page) {
        AppState.loginData = null;
        AppState.reserveData = null;
        AppState.lastLocation = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppTestSupport.startApp();
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_bus_account_edit)).setText(account);
        ((EditText) login.findViewById(R.id.login_bus_password_edit)).setText("123456");
        login.findViewById(R.id.login_bus_login_btn).performClick();
        return follow(page);
    }

    /** A GPS fix at the map's lat, lng (the receiver reports GPS coordinates; the location client shifts them onto the map's). */
    public static void fix(double lat, double lng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(lat, lng));
        LatLng shifted = converter.convert();
        lat -= shifted.latitude - lat;
        lng -= shifted.longitude - lng;
        // Fixes come every 10 s (BaseMapActivity's interval): let that time pass first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        // What a receiver's fix carries: the satellites used and an altitude.
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        location.setExtras(extras);
        location.setAltitude(20);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
    }

    /** Waits until AppState holds a fix near lat, lng. */
    public static void fixArrives(double lat, double lng) {
        fix(lat, lng);
        waitUntil("the location fix", () -> AppState.lastLocation != null
                && AMapUtils.calculateLineDistance(new LatLng(lat, lng), new LatLng(AppState.lastLocation.getLatitude(), AppState.lastLocation.getLongitude())) < 20);
    }

}

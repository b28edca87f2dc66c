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
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.webservice.AMapWebServiceServer;
import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.app.LocationHelper;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.presenter.BusMapPresenter;
import com.lanmero.shuttlebus.ui.BaseMapActivity;
import com.lanmero.shuttlebus.ui.LoginActivity;
import com.lanmero.shuttlebus.util.ClickGuard;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import backend.BackendServer;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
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
        newLocationClient();
        newEventBus();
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

    /** Each test is a fresh start of the app: the location client of an earlier one (bound to its context) goes. */
    static void newLocationClient() {
        try {
            Field instance = LocationHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            LocationHelper old = (LocationHelper) instance.get(null);
            if (old != null) {
                old.locationClient.stopLocation();
                old.locationClient.onDestroy();
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in backend starts again from its seed (a booking made by a test is gone). */
    public static void freshBackend() {
        try {
            Field server = AppTestSupport.class.getDeclaredField("server");
            server.setAccessible(true);
            BackendServer old = (BackendServer) server.get(null);
            if (old != null) {
                old.stop();
                server.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppTestSupport.backend();
    }

    /** The clock goes back at the next test: the last tap time of the rapid-tap guard goes with it. */
    public static void freshClickGuard() {
        try {
            Field last = ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Each test is a fresh start of the app: the screens of an earlier one no longer take events. */
    static void newEventBus() {
        try {
            Field subscribers = RxBus.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            for (Object subscriber : ((Map<?, ?>) subscribers.get(RxBus.getInstance())).keySet().toArray()) {
                RxBus.getInstance().destroy(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** The station markers that the booking map shows. */
    @SuppressWarnings("unchecked")
    public static List<Marker> stationMarkers(BaseMapActivity<?> page) throws ReflectiveOperationException {
        Field presenter = BaseMapActivity.class.getDeclaredField("naviController");
        presenter.setAccessible(true);
        Field markers = BusMapPresenter.class.getDeclaredField("stationMarkers");
        markers.setAccessible(true);
        return (List<Marker>) markers.get(presenter.get(page));
    }

    /** Lays the list out and taps the row at position. */
    public static void clickRow(RecyclerView list, int position) {
        waitUntil("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with id in the dialog fragment shown under tag. */
    public static View inDialog(AppCompatActivity page, String tag, int id) {
        waitUntil("the dialog " + tag, () -> page.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null
                && ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id) != null);
        return ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    /** A tap, then the main looper runs what it posted (Butterknife's click guard among them). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until AppState holds a fix near lat, lng. */
    public static void fixArrives(double lat, double lng) {
        fix(lat, lng);
        waitUntil("the location fix", () -> AppState.lastLocation != null
                && AMapUtils.calculateLineDistance(new LatLng(lat, lng), new LatLng(AppState.lastLocation.getLatitude(), AppState.lastLocation.getLongitude())) < 20);
    }

}

package com.lanmero.shuttlebus.booking;

import static com.lanmero.shuttlebus.AppTestSupport.field;
import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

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

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.presenter.BusMapPresenter;
import com.lanmero.shuttlebus.ui.BaseMapActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.time.Duration;

/** The map jobs' steps: GPS fixes, the booking map's station markers, list rows and dialogs. */
public final class MapsTestSupport {
    private MapsTestSupport() {
    }

    /** The station markers that the booking map shows. */
    @SuppressWarnings("unchecked")
    public static List<Marker> stationMarkers(BaseMapActivity<?> page) throws ReflectiveOperationException {
        return (List<Marker>) field(BusMapPresenter.class, "stationMarkers").get(field(BaseMapActivity.class, "mapPresenter").get(page));
    }

    /** Taps the row at position, once the list shows it. */
    public static void clickRow(RecyclerView list, int position) {
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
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
        AppTestSupport.onScreen(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A GPS fix that the location client reports at lat, lng (the map's GCJ-02 coordinates): the device's location
     * manager reports the matching WGS-84 point once a second of the (paused) clock until the app holds the fix.
     */
    public static void fixArrives(double lat, double lng) {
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

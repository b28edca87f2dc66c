/*
 * Checks three rules the ride pages rely on, each without going through the screens. The first
 * test sets AppState.reserveData to hand-built bookings and asks BusUtils whether a fix may make a
 * ticket, reading the nearest station it records. The second drives BusRoutePresenter with a
 * recording view and a bus position, then checks which stations get routed minutes. The third
 * feeds a booking refresh callback first the current booking and then an empty reply. The helpers
 * booking, station and at build the data these calls take.
 */
package com.lanmero.shuttlebus.ride;

import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;
import static com.lanmero.shuttlebus.AppTestSupport.closeScreens;
import static com.lanmero.shuttlebus.AppTestSupport.loginTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNavi;
import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.bean.BusLocation;
import com.lanmero.shuttlebus.bean.Config;
import com.lanmero.shuttlebus.bean.Reserve;
import com.lanmero.shuttlebus.bean.ReserveData;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.contract.LineDetailContract;
import com.lanmero.shuttlebus.net.callback.QueryReserveOrTicketCallBack;
import com.lanmero.shuttlebus.net.response.LineDetailResponse;
import com.lanmero.shuttlebus.net.response.QueryReserveOrTicketResponse;
import com.lanmero.shuttlebus.presenter.BusRoutePresenter;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.ByBusMainPageActivity;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;
import com.lanmero.shuttlebus.util.BusUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the ride jobs rest on: the ticket button's window, the ETA per station, the booking refresh. */
@RunWith(RobolectricTestRunner.class)
public class RideRulesTest {
    @After
    public void closeApp() {
        closeScreens();
    }

    /**
     * One minute in milliseconds, matching System.currentTimeMillis.
     */
    private static final long MINUTE = 60 * 1000;

    @Test
    public void ticketCanBeMadeOnlyNearAStationOfTheBookingWithinAnHourOfItsRun() {
        long now = System.currentTimeMillis();
        // A run that started ten minutes ago and ends in ten.
        AppState.reserveData = booking(now - 10 * MINUTE, now + 10 * MINUTE);
        // About 111 m north of station 14, inside the booking's makeTicketDistance of 300; the
        // check also records the nearest station in BusUtils.nearestStation.
        assertTrue(BusUtils.isWithinBoardingWindow(at(22.5455, 114.0581)));
        assertEquals(14, BusUtils.nearestStation.getId());
        // About 56 m north of station 13, so station 13 becomes the nearest.
        assertTrue(BusUtils.isWithinBoardingWindow(at(22.5495, 114.0574)));
        assertEquals(13, BusUtils.nearestStation.getId());
        // Half a kilometre from either station.
        assertFalse(BusUtils.isWithinBoardingWindow(at(22.5400, 114.0581)));
        // The run starts in two hours, or ended seventy minutes ago.
        AppState.reserveData = booking(now + 120 * MINUTE, now + 130 * MINUTE);
        assertFalse(BusUtils.isWithinBoardingWindow(at(22.5445, 114.0581)));
        AppState.reserveData = booking(now - 90 * MINUTE, now - 70 * MINUTE);
        assertFalse(BusUtils.isWithinBoardingWindow(at(22.5445, 114.0581)));
        // A run that ended fifty minutes ago still allows a ticket, so together with the
        // seventy-minute case the cutoff after the last station lies between 50 and 70 minutes.
        AppState.reserveData = booking(now - 80 * MINUTE, now - 50 * MINUTE);
        assertTrue(BusUtils.isWithinBoardingWindow(at(22.5445, 114.0581)));
    }

    @Test
    public void lineDetailShowsTheRoutesWholeMinutesFromTheBusToEachStationInTurn() {
        // This test logs nobody in, so it starts a fresh app itself.
        AppTestSupport.freshApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> shown = new ArrayList<>();
        List<Integer> routeSeconds = new ArrayList<>();
        // The view records each station's index and minutes as shown, together with the total
        // seconds of the route that was last asked for at that moment.
        BusRoutePresenter presenter = new BusRoutePresenter(activity, new LineDetailContract.LineDetailView() {
            @Override
            public void showLineDetail(LineDetailResponse response) {
            }

            @Override
            public void showStationMinutes(String minutes, int index) {
                shown.add(index + ":" + minutes);
                routeSeconds.add(AMapNavi.getInstance(activity).getNaviPath().getAllTime());
            }

            @Override
            public void setPresenter(LineDetailContract.LineDetailPresenter p) {
            }
        }, null, null);
        BusLocation bus = new BusLocation();
        bus.setLatitude(22.5640);
        bus.setLongitude(114.0510);
        // The bus is placed north of every station, so each later station in the list is further
        // from it.
        presenter.updateLocation(bus);
        // A station that has its minutes from the server keeps them, and routing goes on past it.
        Stations known = station(15, "114.0572,22.5520");
        known.setCustomMinute("4");
        // Station 15 at index 1 already has its minutes, so only indexes 0, 2 and 3 get routed
        // minutes.
        presenter.onStationsLoaded(Arrays.asList(station(12, "114.0570,22.5550"), known, station(13, "114.0574,22.5490"), station(14, "114.0581,22.5445")));
        waitUntil("minutes for the three routed stations", () -> shown.size() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, shown.size());
        int[] routed = {0, 2, 3};
        for (int i = 0; i < 3; i++) {
            // Each shown entry is the index and the whole minutes of its route, e.g. 250 s shows
            // as "2:4" for index 2.
            assertEquals(routed[i] + ":" + routeSeconds.get(i) / 60, shown.get(i));
        }
        // The route seconds grow strictly from one routed station to the next.
        assertTrue(routeSeconds.get(0) < routeSeconds.get(1) && routeSeconds.get(1) < routeSeconds.get(2));
    }

    @Test
    public void bookingRefreshThatFindsItGoneOpensTheBookingPage() {
        ByBusMainPageActivity page = loginTo("10003", ByBusMainPageActivity.class);
        QueryReserveOrTicketCallBack refresh = new QueryReserveOrTicketCallBack();
        // With the refresh flag set, a success reply that still carries the booking opens nothing
        // and leaves the page alone.
        refresh.setRefreshReserve(true);
        QueryReserveOrTicketResponse stillBooked = new QueryReserveOrTicketResponse();
        stillBooked.setStatus(AppState.succeedText);
        stillBooked.setData(AppState.reserveData);
        refresh.onNetSuccess(stillBooked);
        // Runs queued main-thread work before checking what was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(page.isFinishing());

        QueryReserveOrTicketResponse gone = new QueryReserveOrTicketResponse();
        gone.setStatus(AppState.succeedText);
        // A success reply with no data means the booking is gone: the booking page opens and the
        // ride page finishes.
        refresh.onNetSuccess(gone);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderMainPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /**
     * A booking for station 14 with direction 0, listing stations 13 and 14, the given first and
     * last station times in milliseconds, and a ticket distance of 300.
     */
    private static ReserveData booking(long firstStationTime, long lastStationTime) {
        Reserve reserve = new Reserve();
        reserve.setToOrFro(0);
        reserve.setStationId(14);
        reserve.setFirstStationTime(firstStationTime);
        reserve.setLastStationTime(lastStationTime);
        reserve.setStations(Arrays.asList(station(13, "114.0574,22.5490"), station(14, "114.0581,22.5445")));
        Config config = new Config();
        config.setMakeTicketDistance(300);
        ReserveData data = new ReserveData();
        data.setReserve(reserve);
        data.setConfig(config);
        return data;
    }

    /**
     * The location string is longitude first, then latitude, e.g. "114.0581,22.5445"; it is set
     * both as the station's location and as its toLocation.
     */
    private static Stations station(int id, String lngLat) {
        Stations station = new Stations();
        station.setId(id);
        station.setToLocation(lngLat);
        station.setLocation(lngLat);
        return station;
    }

    /**
     * A fix from the "gps" provider at the given latitude and longitude.
     */
    private static AMapLocation at(double lat, double lng) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }
}

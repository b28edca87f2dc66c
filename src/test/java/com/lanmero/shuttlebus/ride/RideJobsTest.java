/*
 * Drives the ride page that account 10003 reaches after login, and the ticket detail, line detail
 * and line map pages it opens, through Robolectric. Each test feeds location fixes with fixArrives
 * just north of station 14 and then polls with waitUntil until the asynchronous map, routing and
 * backend work shows on screen. The private helpers read what the assertions compare: marker finds
 * a station's map marker, rowText and minutes lay out the line detail list and read a row, text
 * flattens the visible text views under a view, and ticketPanel finds the ticket fragment.
 * closeApp closes every screen after each test.
 */
package com.lanmero.shuttlebus.ride;

import static com.lanmero.shuttlebus.AppTestSupport.click;
import static com.lanmero.shuttlebus.AppTestSupport.closeScreens;
import static com.lanmero.shuttlebus.AppTestSupport.field;
import static com.lanmero.shuttlebus.AppTestSupport.follow;
import static com.lanmero.shuttlebus.AppTestSupport.logIn;
import static com.lanmero.shuttlebus.AppTestSupport.loginTo;
import static com.lanmero.shuttlebus.AppTestSupport.openLogin;
import static com.lanmero.shuttlebus.AppTestSupport.started;
import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;
import static com.lanmero.shuttlebus.booking.MapsTestSupport.fixArrives;
import static com.lanmero.shuttlebus.booking.MapsTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.delegate.LineTotalShowDelegate;
import com.lanmero.shuttlebus.fragment.TicketFragment;
import com.lanmero.shuttlebus.presenter.BusMapPresenter;
import com.lanmero.shuttlebus.presenter.MapOverlayPresenter;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.BaseMapActivity;
import com.lanmero.shuttlebus.ui.ByBusMainPageActivity;
import com.lanmero.shuttlebus.ui.LineDetailActivity;
import com.lanmero.shuttlebus.ui.LineTotalShowActivity;
import com.lanmero.shuttlebus.ui.TicketDetailActivity;
import com.lanmero.mvvm.presenter.BaseMvpActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The ride jobs, each from the app's start (10003, booked on line 1 at station 14) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RideJobsTest {
    @After
    public void closeApp() {
        closeScreens();
    }

    /** Station 14 Futian Centre, the booking's station. */
    private static final double STATION_LAT = 22.5445, STATION_LNG = 114.0581;


    @Test
    public void ridePageShowsMyStationTheBusAndItsMinutes() throws Exception {
        ByBusMainPageActivity page = loginTo("10003", ByBusMainPageActivity.class);
        MapView mapView = page.findViewById(R.id.map);
        // A fix 0.002 degrees of latitude north of station 14, about 220 m away, at the same
        // longitude.
        fixArrives(STATION_LAT + 0.002, STATION_LNG);
        // The marker appears only after the fix has been handled, so the test polls for it; marker
        // returns null until then.
        waitUntil("my station's marker", () -> marker(mapView.getMap(), 14) != null);
        Marker station = marker(mapView.getMap(), 14);
        assertEquals(new LatLng(STATION_LAT, STATION_LNG), station.getPosition());
        // The page opens the station's info window half a second after the first fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the bus's minutes in my station's info window", () -> station.isInfoWindowShown()
                && text(mapView).contains(page.getString(R.string.minute)));
        // Whole minutes by integer division of the route's seconds, e.g. 359 s gives 5. Since text
        // separates text views with "|", the station name and its minutes, joined by a newline,
        // must sit in one text view.
        int minutes = AMapNavi.getInstance(page).getNaviPath().getAllTime() / 60;
        assertTrue(text(mapView), text(mapView).contains("Futian Centre\n" + minutes + page.getString(R.string.minute)));
        // The bus, on the map's coordinates, where the backend last saw it.
        BusMapPresenter presenter = (BusMapPresenter) field(BaseMapActivity.class, "mapPresenter").get(page);
        // The backend reports the bus in GPS coordinates, so they are converted to the map's
        // coordinates before being compared with the bus marker, which must lie within 1 m of
        // them.
        LatLng bus = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(AppState.busLocation.getLatitude(), AppState.busLocation.getLongitude())).convert();
        assertTrue(AMapUtils.calculateLineDistance(bus, presenter.getBusMarker().getPosition()) < 1);
        // That is on line 1's route: this early in the run, between Lianhua North and Jingtian.
        LatLng a = new LatLng(22.5610, 114.0565), b = new LatLng(22.5550, 114.0570);
        // The two legs add up to the whole segment, within 1 m, only when the bus lies on the
        // straight line between the two stations.
        assertEquals(AMapUtils.calculateLineDistance(a, b), AMapUtils.calculateLineDistance(a, bus) + AMapUtils.calculateLineDistance(bus, b), 1);
    }

    @Test
    public void ticketButtonMakesTheTicketAtMyStation() {
        ByBusMainPageActivity page = loginTo("10003", ByBusMainPageActivity.class);
        TicketFragment panel = ticketPanel(page);
        TextView label = page.findViewById(R.id.ticket_show_ticket);
        // A fix 0.001 degrees north of the station, about 111 m away.
        fixArrives(STATION_LAT + 0.001, STATION_LNG);
        // The panel goes to state 2 with the create label once the fix is in; the same button then
        // moves it to state 3 with the show label.
        waitUntil("the ticket button ready", () -> panel.state == 2 && label.getText().toString().equals(page.getString(R.string.ticket_create)));
        tap(page.findViewById(R.id.create_ticket_iv));
        waitUntil("the ticket made", () -> panel.state == 3 && label.getText().toString().equals(page.getString(R.string.ticket_show)));
        // Making the ticket also reloads the booking held in AppState, which now carries the
        // ticket.
        waitUntil("the booking reloaded with the ticket", () -> AppState.reserveData != null && AppState.reserveData.getTicket() != null);

        click(page.findViewById(R.id.up_arrow_iv));
        assertEquals(View.GONE, page.findViewById(R.id.ticket_part_llt).getVisibility());
        String summary = ((TextView) page.findViewById(R.id.bottom_notice_tv)).getText().toString();
        assertTrue(summary, summary.contains(page.getString(R.string.bottom_line_number, "1")) && summary.contains("Futian Centre"));
        click(page.findViewById(R.id.up_arrow_iv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ticket_part_llt).getVisibility());
        // Runs what is still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ticketDetailShowsMyTicket() {
        ByBusMainPageActivity page = loginTo("10003", ByBusMainPageActivity.class);
        TicketFragment panel = ticketPanel(page);
        fixArrives(STATION_LAT + 0.001, STATION_LNG);
        waitUntil("the ticket button ready", () -> panel.state == 2);
        tap(page.findViewById(R.id.create_ticket_iv));
        waitUntil("the ticket made", () -> panel.state == 3);
        // Once the ticket exists, the same button opens the ticket detail instead of making a
        // ticket.
        click(page.findViewById(R.id.create_ticket_iv));
        TicketDetailActivity detail = follow(TicketDetailActivity.class);
        TextView driver = detail.findViewById(R.id.ticket_driver_tv);
        waitUntil("the ticket detail", () -> driver.getText().length() > 0);
        assertEquals("Line 1", ((TextView) detail.findViewById(R.id.ticket_line_number)).getText().toString());
        assertEquals("Line 1", ((TextView) detail.findViewById(R.id.ticket_line_to_from)).getText().toString());
        // A two-digit month and day, then a weekday name ending in "day".
        assertTrue(((TextView) detail.findViewById(R.id.ticket_line_time)).getText().toString().matches("\\d\\d/\\d\\d \\w+day"));
        assertEquals("Futian Centre | Wang Qiang | No. E10003 | Male", ((TextView) detail.findViewById(R.id.ticket_my_info_tv)).getText().toString());
        assertEquals("Bus 粤B·D1001 · Driver Chen Gang", driver.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.ticket_driver_time_tv)).getText().toString().matches("Ticket created \\d\\d/\\d\\d \\d\\d:\\d\\d"));
        // My photo: the account's file name turned into a URL, then loaded in place of the placeholder.
        ImageView photo = detail.findViewById(R.id.ticket_my_head_iv);
        // The photo counts as loaded only when the image view holds a drawable that did not come
        // from the default avatar resource.
        waitUntil("my photo", () -> photo.getDrawable() != null
                && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.default_avatar_squar_icon);
        click(detail.findViewById(R.id.ticket_driver_phone_tv));
        // getNextStartedActivity takes the last started intent off the queue, which here is the
        // dial intent sent by the phone view.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lineDetailWithMinutesThenTheLineMap() throws Exception {
        logIn(openLogin(), "10003", "123456");
        // The ride page is built from the intent that login started and kept as a controller, so
        // the test can pause it once the line detail opens.
        ActivityController<ByBusMainPageActivity> ride = Robolectric.buildActivity(ByBusMainPageActivity.class, started(ByBusMainPageActivity.class)).setup();
        tap(ride.get().findViewById(R.id.center_control_bus));
        // The ride page, paused below the line detail, goes on with the fixes that arrive.
        ride.pause();
        LineDetailActivity detail = follow(LineDetailActivity.class);
        TextView plate = detail.findViewById(R.id.businfo_card_number_tv);
        // The plate text fills in only after the line detail has loaded.
        waitUntil("the line detail", () -> plate.getText().length() > 0);
        assertEquals("粤B·D1001", plate.getText().toString());
        assertEquals("Chen Gang", ((TextView) detail.findViewById(R.id.businfo_driver_tv)).getText().toString());
        assertEquals(detail.getString(R.string.state_seat_number, "30"), ((TextView) detail.findViewById(R.id.businfo_seat_number_tv)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.businfo_list_rlv);
        // At each fix, the bus's minutes to each station it has still to reach, each station's own: more the further
        // along, and at the last one, mine, those of the last route asked for.
        for (int fix = 1; fix <= 2; fix++) {
            // The current location object is kept so that the wait below can see when a new one
            // replaces it.
            Object last = AppState.busLocation;
            // The first pass puts the fix about 111 m north of the station, the second about 222
            // m.
            fixArrives(STATION_LAT + 0.001 * fix, STATION_LNG);
            waitUntil("the bus position", () -> AppState.busLocation != last);
            // Row 3 of the list is station 14; it shows minutes only after routing for this fix
            // has finished.
            waitUntil("minutes to my station", () -> rowText(list, 3).contains(detail.getString(R.string.minute)));
            assertTrue(rowText(list, 3), rowText(list, 3).contains("Futian Centre"));
            // Rows 1 to 3 must show minutes that never go down further along the list.
            for (int row = 2; row <= 3; row++) {
                assertTrue(rowText(list, row - 1) + rowText(list, row), minutes(list, row - 1) <= minutes(list, row));
            }
            // The last row's minutes are the whole minutes of the route asked for last, which is
            // the one to station 14.
            assertEquals(AMapNavi.getInstance(detail).getNaviPath().getAllTime() / 60, minutes(list, 3));
        }

        click(detail.findViewById(R.id.businfo_phone_tv));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        click(detail.findViewById(R.id.businfo_line_all_tv));
        LineTotalShowActivity lineMap = follow(LineTotalShowActivity.class);
        // The delegate and its presenter's marker list are private, so the field helper reads them
        // by reflection.
        LineTotalShowDelegate delegate = (LineTotalShowDelegate) field(BaseMvpActivity.class, "mViewDelegate").get(lineMap);
        @SuppressWarnings("unchecked")
        List<Marker> stations = (List<Marker>) field(MapOverlayPresenter.class, "stationMarkers").get(delegate.presenter);
        // The four station markers are in line order: the first is Lianhua North, at the same
        // point used in the first test, and the last is station 14, whose info window is open.
        assertEquals(4, stations.size());
        assertEquals("Lianhua North", stations.get(0).getTitle());
        assertEquals(new LatLng(22.5610, 114.0565), stations.get(0).getPosition());
        assertEquals("Futian Centre", stations.get(3).getTitle());
        assertTrue(stations.get(3).isInfoWindowShown());
        // Closing the line map lets its map go, markers and all.
        MapView lineMapView = lineMap.findViewById(R.id.map);
        // Destroying the line map through the instrumentation runs its onDestroy, after which the
        // map holds no markers.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(lineMap);
        assertTrue(lineMapView.getMap().getMapScreenMarkers().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ridePagesMessageIconWithoutLoginDataOpensNothing() {
        ByBusMainPageActivity page = loginTo("10003", ByBusMainPageActivity.class);
        // Login data is cleared after the page has opened, so only the click's handling of null
        // data is tested.
        AppState.loginData = null;
        click(page.findViewById(R.id.bottom_personal_message_iv));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void navigateToMyStationWithAnotherMapApp() {
        // Installs both map apps' packages with the shadow package manager, so the navigation
        // dialog offers a button for each.
        for (String pkg : new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = pkg;
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
        ByBusMainPageActivity page = loginTo("10003", ByBusMainPageActivity.class);
        fixArrives(STATION_LAT + 0.002, STATION_LNG);
        tap(page.findViewById(R.id.center_lead_sys));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("bottomDialog");
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.map_baidu_tv).getVisibility());
        View gaode = dialog.getDialog().findViewById(R.id.map_gaode_tv);
        assertEquals(View.VISIBLE, gaode.getVisibility());
        tap(dialog.getDialog().findViewById(R.id.map_baidu_tv));
        Intent baidu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The first app gets a walking route whose destination carries station 14's name.
        assertTrue(baidu.getDataString(), baidu.getDataString().startsWith("baidumap://map/direction?origin=latlng:")
                && baidu.getDataString().contains("|name:Futian Centre&mode=walking"));
        click(gaode);
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        String uri = route.getDataString();
        // The second app's route URI carries station 14's coordinates, the same values as
        // STATION_LAT and STATION_LNG, and its name.
        assertTrue(uri, uri.startsWith("amapuri://route/plan/") && uri.contains("&dlat=22.5445&dlon=114.0581&dname=Futian Centre"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titled marker of the station with that id (the id is the marker's z-index). */
    private static Marker marker(AMap map, int id) {
        for (Marker m : map.getMapScreenMarkers()) {
            if ((int) m.getZIndex() == id && m.getObject() instanceof Stations) {
                return m;
            }
        }
        return null;
    }

    private static String rowText(RecyclerView list, int position) {
        // Measures and lays the list out at exactly 480 by 2000 so that rows are bound before a
        // holder is asked for; a row that is still not bound reads as "".
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? "" : text(row.itemView);
    }

    /** The minutes the row shows, or -1. */
    private static int minutes(RecyclerView list, int position) {
        Matcher m = Pattern.compile("(\\d+) min").matcher(rowText(list, position));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** The text of the shown text views under v. */
    private static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Returns the first TicketFragment the page's fragment manager holds, and fails the test if
     * there is none.
     */
    private static TicketFragment ticketPanel(ByBusMainPageActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof TicketFragment) {
                return (TicketFragment) f;
            }
        }
        throw new AssertionError("no ticket panel");
    }
}

/*
 * Drives whole booking journeys under Robolectric, each test logging in as account 10001 and then
 * acting as a rider would: GPS fixes through fixArrives, taps through tap and inDialog, list rows
 * through clickRow, and follow to pick up the next started activity. Location, network answers and
 * RxBus events arrive asynchronously, so every step waits with waitUntil on what the screen shows
 * rather than sleeping. State is shared across screens through AppState and PrefsStorage under
 * "WORK_STATE", and closeApp runs closeScreens after every test. text and bookingMapAtFutianCentre
 * are reused by several tests, and BookingRulesTest also uses text.
 */
package com.lanmero.shuttlebus.booking;

import static com.lanmero.shuttlebus.AppTestSupport.closeScreens;
import static com.lanmero.shuttlebus.AppTestSupport.field;
import static com.lanmero.shuttlebus.AppTestSupport.follow;
import static com.lanmero.shuttlebus.AppTestSupport.loginTo;
import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;
import static com.lanmero.shuttlebus.booking.MapsTestSupport.clickRow;
import static com.lanmero.shuttlebus.booking.MapsTestSupport.fixArrives;
import static com.lanmero.shuttlebus.booking.MapsTestSupport.inDialog;
import static com.lanmero.shuttlebus.booking.MapsTestSupport.stationMarkers;
import static com.lanmero.shuttlebus.booking.MapsTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.delegate.BaseMapDelegate;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.ui.ByBusMainPageActivity;
import com.lanmero.shuttlebus.ui.H5Activity;
import com.lanmero.shuttlebus.ui.NearbyStationListActivity;
import com.lanmero.shuttlebus.ui.OrderBusInfoActivity;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;
import com.lanmero.shuttlebus.ui.PoiListActivity;
import com.lanmero.shuttlebus.util.JsBridge;
import com.lanmero.shuttlebus.util.PrefsStorage;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The booking jobs, each from the app's start against the stand-in backend (10001: blue collar, no booking). */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {
    /**
     * JUnit runs this after every test, whether it passed or failed, so the screens one test
     * opened are handed to closeScreens before the next test logs in.
     */
    @After
    public void closeApp() {
        closeScreens();
    }


    /**
     * Reads the current text of a TextView by id; a view of another type gives a
     * ClassCastException and an id not in the layout gives a NullPointerException.
     */
    static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Logs in as 10001 and gives a fix next to Futian Centre (line 1): the panel shows the nearest station. */
    static OrderMainPageActivity bookingMapAtFutianCentre() {
        // loginTo returns the activity opened after login, but the map has no position yet, so the
        // panel is empty until the fix below arrives.
        OrderMainPageActivity home = loginTo("10001", OrderMainPageActivity.class);
        // fixArrives keeps feeding GPS fixes until AppState.lastLocation is within 1e-4 degrees of
        // this map point.
        fixArrives(22.5440, 114.0585);
        // The nearest station is looked up only after the fix is held, so the helper returns only
        // once the panel names Futian Centre.
        waitUntil("the nearest station in the panel", () -> text(home, R.id.bottom_line_state_number_tv).contains("Futian Centre"));
        return home;
    }

    @Test
    public void bookingMapShowsMyPositionAndNearbyStations() throws Exception {
        OrderMainPageActivity home = bookingMapAtFutianCentre();
        // AM (201, saved at login) runs lines 1 and 3: all their stations are marked.
        assertEquals(7, stationMarkers(home).size());
        // aMap is a private field of BaseMapDelegate, so it is read by reflection from the
        // activity's view delegate; renaming that field makes this throw NoSuchFieldException.
        AMap aMap = (AMap) field(BaseMapDelegate.class, "aMap").get(home.mViewDelegate);
        // Moving the camera several kilometres away first means the check below passes only if the
        // locate button really re-centres the map.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(22.60, 114.10)));
        tap(home.findViewById(R.id.center_control_locate));
        // calculateLineDistance returns metres, so the camera target must end up within 30 m of
        // the fix given in bookingMapAtFutianCentre.
        LatLng centre = aMap.getCameraPosition().target;
        assertTrue(AMapUtils.calculateLineDistance(centre, new LatLng(22.5440, 114.0585)) < 30);
    }

    @Test
    public void choosingAShiftAsksForItsStationsAgain() {
        OrderMainPageActivity home = loginTo("10001", OrderMainPageActivity.class);
        // Uses its own fix near Huaqiang: under AM the nearest station is Futian Centre, under
        // NOON it is Huaqiang, so the panel text shows which shift's stations were loaded.
        fixArrives(22.5422, 114.0840);
        waitUntil("the AM station nearest Huaqiang", () -> text(home, R.id.bottom_line_state_number_tv).contains("Futian Centre"));

        // The distance button opens the shift dialog under the tag "dialogFragment"; inDialog
        // waits until the dialog and its noon row exist.
        tap(home.findViewById(R.id.bottom_locate_distance_btn));
        tap(inDialog(home, "dialogFragment", R.id.classes_noon_llt));
        // The fragment is held before confirming so that the same instance can be shown again at
        // the end.
        DialogFragment shifts = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        tap(inDialog(home, "dialogFragment", R.id.classes_confirm_btn));

        // Confirming stores the chosen shift code; choosing noon stores 202, and -1 would mean
        // nothing was saved.
        assertEquals(202, (int) PrefsStorage.load("WORK_STATE", -1));
        waitUntil("the NOON station nearest Huaqiang (line 2)", () -> text(home, R.id.bottom_line_state_number_tv).contains("Huaqiang"));

        // The same dialog shown again shows its kept layout, with the saved shift.
        shifts.show(home.getSupportFragmentManager(), "dialogFragment");
        assertTrue(((RadioButton) inDialog(home, "dialogFragment", R.id.classes_noon_rb)).isChecked());
    }

    @Test
    public void tappingAStationShowsItsLineAndTimes() throws Exception {
        OrderMainPageActivity home = bookingMapAtFutianCentre();
        // If several markers carry the title, the last one wins; if none does, jingtian stays null
        // and is passed on as null.
        Marker jingtian = null;
        for (Marker m : stationMarkers(home)) {
            if ("Jingtian".equals(m.getTitle())) {
                jingtian = m;
            }
        }
        // Calls the delegate's marker handler directly rather than touching the map view.
        home.mViewDelegate.onMarkerClick(jingtian);
        waitUntil("Jingtian in the panel", () -> text(home, R.id.bottom_line_state_number_tv).contains("Jingtian"));
        // The line number must contain "1", the time must hold an HH:mm pair anywhere in its text,
        // and the address must name the station.
        assertTrue(text(home, R.id.bottom_line_number_tv).contains("1"));
        assertTrue(text(home, R.id.bottom_line_time_tv).matches(".*\\d\\d:\\d\\d.*"));
        assertTrue(text(home, R.id.bottom_locate_addr_tv).contains("Jingtian"));
    }

    @Test
    public void aFoundPlaceListsTheStationsNearItAndOneIsChosenOnTheMap() {
        OrderMainPageActivity home = bookingMapAtFutianCentre();
        // The places of a search for "公园", as TopSearchFragment.onPoiSearched hands them on.
        ArrayList<PoiItem> parks = new ArrayList<>();
        // The places are built by hand in the shape the search hands them on, so no place search
        // runs; the first one is the one clicked.
        parks.add(new PoiItem("B0FFF00001", new LatLonPoint(22.5560, 114.0590), "莲花山公园", "红荔路6030号"));
        parks.add(new PoiItem("B0FFF00006", new LatLonPoint(22.5470, 114.0330), "香蜜公园", "农园路"));
        parks.add(new PoiItem("B0FFF00011", new LatLonPoint(22.5290, 114.0550), "福田公园", "福强路"));
        // Built directly with the two extras it reads, "searchAddress" and "poiList", rather than
        // started from the booking page.
        PoiListActivity places = Robolectric.buildActivity(PoiListActivity.class, new Intent(home, PoiListActivity.class)
                .putExtra("searchAddress", "公园").putParcelableArrayListExtra("poiList", parks)).setup().get();
        RecyclerView placeList = places.findViewById(R.id.poi_list_rlv);
        // Clicking a place starts NearbyStationListActivity, which follow picks up.
        clickRow(placeList, 0);

        NearbyStationListActivity stations = follow(NearbyStationListActivity.class);
        // The clicked place's title travels on as "searchAddress".
        assertEquals("莲花山公园", stations.getIntent().getStringExtra("searchAddress"));
        RecyclerView stationList = stations.findViewById(R.id.poi_list_rlv);
        // The adapter can still be null until the station answer arrives, hence the null check
        // before counting the seven rows.
        waitUntil("the stations near the park", () -> stationList.getAdapter() != null && stationList.getAdapter().getItemCount() == 7);
        // Tapping the first row, the nearest, fills the row texts checked below and sends the app
        // back to the booking page.
        clickRow(stationList, 0);
        // The place, in the search box and in the rows' distance; the first row is marked the nearest.
        assertEquals("莲花山公园", text(stations, R.id.top_search_edt));
        assertTrue(text(stations, R.id.station_distance_tv).matches("莲花山公园 \\d+m"));
        assertEquals(stations.getString(R.string.station_nearest), text(stations, R.id.station_nearest_tv));

        // Back to the booking page underneath (CLEAR_TOP | SINGLE_TOP), where the nearest one to
        // Lianhuashan Park (Jingtian) is chosen.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next started intent must target OrderMainPageActivity with CLEAR_TOP set; the test
        // then keeps reading the existing home activity and does not follow a new one.
        assertEquals(OrderMainPageActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The map then chooses the station nearest the place, so the panel switches from Futian
        // Centre to Jingtian.
        waitUntil("Jingtian chosen on the map", () -> text(home, R.id.bottom_line_state_number_tv).contains("Jingtian"));
    }

    @Test
    public void bookingASeatOpensTheRidePage() {
        OrderMainPageActivity home = bookingMapAtFutianCentre();
        // The order button opens the ride page for the line of the station shown in the panel.
        tap(home.findViewById(R.id.bottom_personal_order_btn));

        OrderBusInfoActivity order = follow(OrderBusInfoActivity.class);
        RecyclerView line = order.findViewById(R.id.businfo_list_rlv);
        waitUntil("the stations of line 1", () -> line.getAdapter() != null && line.getAdapter().getItemCount() == 4);
        clickRow(line, 3);
        tap(order.findViewById(R.id.businfo_list_confirm_btn));

        // The form's views exist only once the submit fragment is shown, so the lookup is checked
        // for null before its text is read.
        waitUntil("the submit form for Futian Centre", () -> order.findViewById(R.id.businfo_request_state) != null
                && text(order, R.id.businfo_request_state).contains("Futian Centre"));
        // The submit button turns clickable only once the seat count has arrived.
        waitUntil("the seats answer", () -> order.findViewById(R.id.businfo_submit_btn).isClickable());
        tap(order.findViewById(R.id.businfo_submit_btn));

        // Confirming the success notice moves on to ByBusMainPageActivity.
        tap(inDialog(order, "dialogFragment", R.id.dialog_notice_confirm_btn));
        follow(ByBusMainPageActivity.class);
        // The booked station's id is read back from the reservation held in the shared AppState.
        assertEquals(14, AppState.reserveData.getReserve().getStationId());
    }

    @Test
    public void noLongTermSeatsTurnsTheButtonIntoTheWaitingList() {
        OrderMainPageActivity home = loginTo("10001", OrderMainPageActivity.class);
        fixArrives(22.5265, 114.0405);
        waitUntil("Chegongmiao (line 3)", () -> text(home, R.id.bottom_line_state_number_tv).contains("Chegongmiao"));
        tap(home.findViewById(R.id.bottom_personal_order_btn));
        OrderBusInfoActivity order = follow(OrderBusInfoActivity.class);
        RecyclerView line = order.findViewById(R.id.businfo_list_rlv);
        // No row count is waited for here; clickRow itself waits until row 0 is laid out.
        clickRow(line, 0);
        tap(order.findViewById(R.id.businfo_list_confirm_btn));
        waitUntil("the seats answer", () -> order.findViewById(R.id.businfo_submit_btn) != null && order.findViewById(R.id.businfo_submit_btn).isClickable());

        // The long-term seats are gone (the seats answer, event 7).
        RxBus.getInstance().post(7L, 0);
        // The test posts the zero-seat answer itself, so the label change follows from that answer
        // alone.
        waitUntil("the waiting-list button", () -> text(order, R.id.businfo_submit_btn).equals(order.getString(R.string.order_houbu)));
        assertEquals(View.VISIBLE, order.findViewById(R.id.businfo_submit_notice).getVisibility());
        assertTrue(text(order, R.id.businfo_monthly_time_tv).startsWith(order.getString(R.string.state_submit_longtime_wait)));
        // With the waiting-list label, the tap joins the waiting list; its success notice is
        // checked, and confirming it finishes the ride page.
        tap(order.findViewById(R.id.businfo_submit_btn));
        TextView notice = (TextView) inDialog(order, "dialogFragment", R.id.dialog_notice_content_tv);
        assertEquals(order.getString(R.string.state_houbu_success), notice.getText().toString());
        tap(inDialog(order, "dialogFragment", R.id.dialog_notice_confirm_btn));
        assertTrue(order.isFinishing());
    }

    @Test
    public void theWebPageRebooksAndOpensTheBookingPage() {
        // The login sets up the app state; the activity it returns is not needed, because the
        // booking page is picked up later with follow.
        loginTo("10001", OrderMainPageActivity.class);
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("URL", Constants.ApiConfig.personalCenterUrl)).setup().get();
        // The bridge is the object the WebView registered under the name "jsBridge", so messages
        // can be posted just as the page's script would post them.
        JsBridge bridge = (JsBridge) shadowOf((WebView) h5.findViewById(R.id.custom_h5)).getJavascriptInterface("jsBridge");

        bridge.postMessage("{\"type\":\"reverseAgain\",\"param\":{\"stationId\":13,\"name\":\"香蜜\",\"engName\":\"Xiangmi\",\"stationName\":\"香蜜\",\"lineId\":1,"
                + "\"lineRelId\":103,\"toOrFro\":0,\"shift\":\"AM\",\"toLocation\":\"114.0574,22.5490\",\"froLocation\":\"114.0574,22.5490\"}}");
        OrderBusInfoActivity order = follow(OrderBusInfoActivity.class);
        assertTrue(order.getIntent().getBooleanExtra("isToSubbmit", false));
        waitUntil("the submit form for Xiangmi", () -> order.findViewById(R.id.businfo_request_state) != null
                && text(order, R.id.businfo_request_state).contains("Xiangmi"));

        // An "appointment" message needs no param and opens the booking page.
        bridge.postMessage("{\"type\":\"appointment\"}");
        follow(OrderMainPageActivity.class);
    }

    @Test
    public void backOnTheBookingPageAsksOnceThenCloses() {
        OrderMainPageActivity home = loginTo("10001", OrderMainPageActivity.class);
        // The first back press only shows the press-again toast and leaves the page open; the
        // second, with no clock advance in between, finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}

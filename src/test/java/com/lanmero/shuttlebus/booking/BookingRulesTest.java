/*
 * Checks the rules behind the booking journeys without a network login: loggedIn writes a user,
 * config and shift straight into AppState and PrefsStorage, and submitForm opens
 * OrderBusInfoActivity on the submit form for a made-up station. The tests post the seat answers
 * on RxBus event 7 themselves, so each branch of the submit button is reached in turn. The last
 * two tests call BusUtils helpers directly. submitForm reads what loggedIn sets, so each form test
 * calls loggedIn first.
 */
package com.lanmero.shuttlebus.booking;

import static com.lanmero.shuttlebus.AppTestSupport.closeScreens;
import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;
import static com.lanmero.shuttlebus.booking.BookingJobsTest.text;
import static com.lanmero.shuttlebus.booking.MapsTestSupport.inDialog;
import static com.lanmero.shuttlebus.booking.MapsTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.Config;
import com.lanmero.shuttlebus.bean.LoginDataBean;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.bean.User;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.OrderBusInfoActivity;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.PrefsStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The rules the booking jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {
    @After
    public void closeApp() {
        closeScreens();
    }


    /**
     * To and fro share one location written "longitude,latitude"; name and English name are "S"
     * plus the id, so 13 gives "S13".
     */
    static Stations station(int id, String lngLat) {
        Stations s = new Stations();
        s.setId(id);
        s.setName("S" + id);
        s.setEngName("S" + id);
        s.setLineId(1);
        s.setLineRelId(103);
        s.setToLocation(lngLat);
        s.setFroLocation(lngLat);
        return s;
    }

    /**
     * Starts from freshApp, then builds a login with the job type ("1" blue collar, "0" white
     * collar in these tests), factory 1, a make-ticket distance of 300 and account 10001.
     */
    static void loggedIn(String jobType, int workState) {
        AppTestSupport.freshApp();
        LoginDataBean login = new LoginDataBean();
        User user = new User();
        user.setJobType(jobType);
        login.setUser(user);
        Config config = new Config();
        config.setFactoryId(1);
        config.setMakeTicketDistance(300);
        login.setConfig(config);
        login.setAccountId(10001);
        AppState.loginData = login;
        // The shift is saved where the shift dialog saves it, so the screens read it the same way.
        PrefsStorage.save("WORK_STATE", workState);
    }

    /** The submit form for a station on date, as the booking screen shows it. */
    static OrderBusInfoActivity submitForm(String date) {
        Stations s = station(13, "114.0574,22.5490");
        OrderBusInfoActivity order = Robolectric.buildActivity(OrderBusInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderBusInfoActivity.class).putExtra("stations", s)).setup().get();
        // The date is set only on the object handed to showSubmitFragment, which draws the form
        // checked afterwards.
        s.setDate(date);
        order.mViewDelegate.showSubmitFragment(s);
        // A clickable submit button means the seat answer has arrived.
        waitUntil("the submit form", () -> order.findViewById(R.id.businfo_submit_btn) != null && order.findViewById(R.id.businfo_submit_btn).isClickable());
        return order;
    }

    static String period(Resources res, String start, String end) {
        // Expected text: long-term label, start, the "to" string, end; for example "2030-03-28" to
        // "04-03" for a blue-collar week.
        return res.getString(R.string.state_submit_longtime) + start + res.getString(R.string.to) + end;
    }

    @Test
    public void longTermPeriodFollowsJobTypeAndShift() {
        // Blue collar: seven days from the chosen day, the date picker shown.
        loggedIn("1", 201);
        OrderBusInfoActivity order = submitForm("2030-03-28");
        Resources res = order.getResources();
        // Seven days from 28 March cross the month end to 04-03, shown without the year.
        assertEquals(period(res, "2030-03-28", "04-03"), text(order, R.id.businfo_monthly_time_tv));
        assertEquals(View.VISIBLE, order.findViewById(R.id.businfo_monthly_time_iv).getVisibility());

        // White collar: to the end of the month, or of the next one from the 20th on; no picker.
        loggedIn("0", 101);
        order = submitForm("2030-03-05");
        // The 5th is before the 20th, so the period ends 03-31.
        assertEquals(period(res, "2030-03-05", "03-31"), text(order, R.id.businfo_monthly_time_tv));
        assertEquals(View.GONE, order.findViewById(R.id.businfo_monthly_time_iv).getVisibility());
        order = submitForm("2030-03-25");
        // The 25th is past the 20th, so the period runs to the end of the next month, 04-30.
        assertEquals(period(res, "2030-03-25", "04-30"), text(order, R.id.businfo_monthly_time_tv));

        // Overtime books single rides only.
        loggedIn("0", 102);
        order = submitForm("2030-03-05");
        // Under overtime the whole long-term block is hidden, not only the date picker.
        assertEquals(View.GONE, order.findViewById(R.id.businfo_monthly_parent_llt).getVisibility());
    }

    @Test
    public void seatAnswerKeepsTheButtonOrOffersLongTerm() {
        loggedIn("1", 201);
        OrderBusInfoActivity order = submitForm("2030-03-28");
        // Keeps the button's first label so later steps can check that it was not replaced.
        String book = text(order, R.id.businfo_submit_btn);

        // Seats left: the button still books.
        RxBus.getInstance().post(7L, 5);
        waitUntil("the answer", () -> order.findViewById(R.id.businfo_submit_btn).isClickable());
        assertEquals(book, text(order, R.id.businfo_submit_btn));

        // No single-ride seat: a notice offers the long-term seats.
        tap(order.findViewById(R.id.businfo_single_time_tv));
        // The single-ride tab asks for seats again; an answer of zero then brings a notice rather
        // than the waiting list, and the button keeps its label.
        waitUntil("the single-ride answer", () -> order.findViewById(R.id.businfo_submit_btn).isClickable());
        RxBus.getInstance().post(7L, 0);
        TextView notice = (TextView) inDialog(order, "dialogFragment", R.id.dialog_notice_content_tv);
        assertEquals(order.getString(R.string.order_single_noseat), notice.getText().toString());
        assertEquals(book, text(order, R.id.businfo_submit_btn));
        // Confirming the notice switches to the long-term seats and asks for them.
        tap(inDialog(order, "dialogFragment", R.id.dialog_notice_confirm_btn));
        waitUntil("the long-term answer", () -> order.findViewById(R.id.businfo_submit_btn).isClickable());

        // No long-term seat: the waiting list; back on a single ride with seats, the seat is booked.
        RxBus.getInstance().post(7L, 0);
        waitUntil("the waiting-list button", () -> text(order, R.id.businfo_submit_btn).equals(order.getString(R.string.order_houbu)));
        tap(order.findViewById(R.id.businfo_single_time_tv));
        // No answer is posted this time, so the submit rests on the app's own single-ride request
        // and ends with the success notice.
        waitUntil("the single-ride answer", () -> order.findViewById(R.id.businfo_submit_btn).isClickable());
        tap(order.findViewById(R.id.businfo_submit_btn));
        notice = (TextView) inDialog(order, "dialogFragment", R.id.dialog_notice_content_tv);
        assertEquals(order.getString(R.string.state_submit_success), notice.getText().toString());
    }

    @Test
    public void whiteCollarChoosesRoutineOrOvertime() {
        loggedIn("0", 101);
        OrderBusInfoActivity order = submitForm("2030-03-05");
        // The shift dialog opens with routine preselected from the saved 101; choosing overtime
        // saves 102, which getWorkState names "WHITE_OVERTIME".
        DialogUtils.showClassesDialog(order);
        assertTrue(((android.widget.RadioButton) inDialog(order, "dialogFragment", R.id.classes_routine_rb)).isChecked());
        tap(inDialog(order, "dialogFragment", R.id.classes_overtime_llt));
        tap(inDialog(order, "dialogFragment", R.id.classes_confirm_btn));
        assertEquals(102, (int) PrefsStorage.load("WORK_STATE", -1));
        assertEquals("WHITE_OVERTIME", BusUtils.getWorkState());
    }

    @Test
    public void ordinalsTakeTheEnglishSuffix() {
        StringBuilder shown = new StringBuilder();
        // 11, 12, 13 and 111 take "th" although they end in 1, 2 or 3, while 21 to 23 take "st",
        // "nd" and "rd" again.
        for (int n : new int[] {1, 2, 3, 4, 10, 11, 12, 13, 21, 22, 23, 111}) {
            shown.append(BusUtils.ordinalNumber(n)).append(' ');
        }
        assertEquals("1st 2nd 3rd 4th 10th 11th 12th 13th 21st 22nd 23rd 111th ", shown.toString());
    }

    @Test
    public void departureIsSoonFromHalfAnHourBefore() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // now is read once, so all three times are measured from the same instant in the helper's
        // minute format.
        long now = System.currentTimeMillis();
        assertTrue(BusUtils.isDepartureSoon(f.format(new Date(now + 10 * 60 * 1000))));
        assertTrue(BusUtils.isDepartureSoon(f.format(new Date(now - 60 * 60 * 1000))));
        assertFalse(BusUtils.isDepartureSoon(f.format(new Date(now + 2 * 60 * 60 * 1000))));
        // An empty string, or a time part of "null", gives false rather than an exception.
        assertFalse(BusUtils.isDepartureSoon(""));
        assertFalse(BusUtils.isDepartureSoon("2030-03-05 null"));
    }
}

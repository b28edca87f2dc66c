package com.lanmero.shuttlebus.booking;

import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;
import static com.lanmero.shuttlebus.booking.MapsTestSupport.fixArrives;
import static com.lanmero.shuttlebus.booking.MapsTestSupport.loginTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The booking jobs, each from the app's start against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    @Test
    public void bookingMapShowsNearbyStationsForMyFix() {
        OrderMainPageActivity home = loginTo("10001", OrderMainPageActivity.class);
        fixArrives(22.5440, 114.0585);
        TextView state = home.findViewById(R.id.bottom_line_state_number_tv);
        waitUntil("the nearest station in the panel", () -> state.getText().toString().contains("福田中心") || state.getText().toString().contains("Futian Centre"));
    }
}

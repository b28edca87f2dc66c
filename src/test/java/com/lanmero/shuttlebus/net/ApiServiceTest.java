/*
 * Checks that ApiImpl's service reaches the backend with each call's parameters, and that two
 * detail replies keep their nested data through Java serialization. setUp starts every test from a
 * fresh app and closeApp closes its screens afterwards, so the error codes and list sizes below
 * are read against the same starting data each time. The first test blocks on each call's Single
 * in turn and compares its error code. The second builds replies by hand and sends them through
 * roundTrip, which writes them to bytes and reads them back.
 */
package com.lanmero.shuttlebus.net;

import static com.lanmero.shuttlebus.AppTestSupport.closeScreens;
import static com.lanmero.shuttlebus.net.ApiImpl.mapOf;
import static org.junit.Assert.assertEquals;

import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.net.response.QueryReserveDetailsResponse;
import com.lanmero.shuttlebus.net.response.ShiftDetailsResponse;

import io.reactivex.Single;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

/** ApiImpl's service against the stand-in backend, and the replies that travel as serializable extras. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @Before
    public void setUp() {
        // A fresh app for each test, so the fixed list sizes and error codes below do not depend
        // on what an earlier test sent.
        AppTestSupport.freshApp();
    }

    @After
    public void closeApp() {
        closeScreens();
    }

    @Test
    public void formAndMapCallsReachTheBackendWithTheirParameters() {
        ApiService api = ApiImpl.apiService;
        // Each call with the backend's error code for its parameters ("" on success).
        Object[][] calls = {
                {api.login(mapOf("username", "10001", "password", "123456")), ""},
                {api.updatePwd(mapOf("accountId", "10001", "oldPwd", "123456", "newPwd", "123456")), ""},
                {api.updatePhone(mapOf("accountId", "10001", "newPhone", "13800000009", "code", "000000")), "USER_2005"},
                {api.forgetPwd(mapOf("username", "10001", "code", "000000", "newPwd", "123456")), "USER_2005"},
                {api.reserveBus(mapOf("accountId", "10001", "lineId", "1", "stationId", "12", "shift", "AM",
                        "startTime", LocalDate.now().plusDays(1).toString())), ""},
                {api.addBusWaiting(mapOf("accountId", "10001", "lineId", "1", "stationId", "12")), ""},
                {api.makeTicket(mapOf("accountId", "10003", "reserveId", "1001", "stationId", "14")), ""},
                {api.logout("10001"), ""},
        };
        for (Object[] call : calls) {
            // The array holds Object, so each entry is cast back to a Single before blocking on
            // it; the calls run one after another in array order.
            ApiResp<?> resp = ((Single<? extends ApiResp<?>>) call[0]).blockingGet();
            // The backend's error message is the assertion message, so a call that fails names the
            // backend's reason as well as its code.
            assertEquals(resp.getErrorMessage(), call[1], resp.getErrorCode());
        }
        // The list queries are checked by how many entries they return for account 10001, here two
        // each, rather than by error code.
        assertEquals(2, api.queryFeedbackList(mapOf("accountId", "10001")).blockingGet().getData().size());
        assertEquals(2, api.queryStationApplys(mapOf("accountId", "10001")).blockingGet().getData().size());
    }

    @Test
    public void detailRepliesSurviveSerializationWithTheirData() throws Exception {
        QueryReserveDetailsResponse reserve = new QueryReserveDetailsResponse();
        // Data is an inner class, so it is created through the reply it belongs to, and
        // serializing it carries that enclosing reply along as well.
        reserve.setData(reserve.new Data());
        reserve.getData().setStationName("Jingtian");
        ShiftDetailsResponse shift = new ShiftDetailsResponse();
        shift.setData(shift.new Data());
        // Stations is an inner class too, bound to the same shift reply as its Data.
        ShiftDetailsResponse.Stations station = shift.new Stations();
        station.setStationName("Jingtian");
        shift.getData().setStations(new ArrayList<>(Collections.singletonList(station)));

        // Reading a nested field after the copy shows that the inner objects came back, not only
        // the outer reply.
        assertEquals("Jingtian", roundTrip(reserve).getData().getStationName());
        assertEquals("Jingtian", roundTrip(shift).getData().getStations().get(0).getStationName());
    }

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T reply) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(reply);
        }
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}

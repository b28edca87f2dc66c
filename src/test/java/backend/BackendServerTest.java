package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the stand-in backend that the app's jobs rest on, through HTTP. */
public class BackendServerTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = new BackendServer(0).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** GET with the query when post is false, else a form POST; the parsed envelope. */
    private JsonObject call(boolean post, String path, String... kv) throws IOException {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        String url = "http://127.0.0.1:" + server.getPort() + "/" + path + (post ? "" : "?" + q);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (post) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(q.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new JsonParser().parse(new String(buf.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String code(JsonObject resp) {
        return "SUCCEED".equals(resp.get("status").getAsString()) ? "OK" : resp.get("errorCode").getAsString();
    }

    private JsonObject login(String user, String pwd) throws IOException {
        return call(true, "user-wrapper/account/login", "username", user, "password", pwd, "device.os", "Android");
    }

    @Test
    public void loginChecksAccountAndPasswordAndReportsFirstLoginUntilThePasswordChanges() throws IOException {
        assertEquals("USER_1001", code(login("99999", "123456")));
        assertEquals("USER_1002", code(login("10002", "654321")));
        JsonObject first = login("10002", "123456");
        assertEquals("OK", code(first));
        assertTrue(first.getAsJsonObject("data").get("firstLogin").getAsBoolean());

        assertEquals("USER_2002", code(call(true, "user/account/updatePwd", "accountId", "10002", "oldPwd", "000000", "newPwd", "abc123")));
        assertEquals("OK", code(call(true, "user/account/updatePwd", "accountId", "10002", "oldPwd", "123456", "newPwd", "abc123")));
        assertEquals("USER_1002", code(login("10002", "123456")));
        assertEquals(false, login("10002", "abc123").getAsJsonObject("data").get("firstLogin").getAsBoolean());
    }

    @Test
    public void resetPasswordNeedsTheCodeLastSentToThatPhoneOnce() throws IOException {
        assertEquals("OK", code(call(false, "user/verif-code", "eventId", "13800000001", "eventType", "forgetPassword")));
        String sent = server.smsCode("13800000001");
        assertEquals(6, sent.length());
        String wrong = sent.equals("111111") ? "222222" : "111111";

        assertEquals("USER_2005", code(call(true, "user/account/forgetPwd", "username", "13800000001", "newPwd", "abc123", "code", wrong)));
        assertEquals("OK", code(call(true, "user/account/forgetPwd", "username", "13800000001", "newPwd", "abc123", "code", sent)));
        assertEquals("USER_2005", code(call(true, "user/account/forgetPwd", "username", "13800000001", "newPwd", "xyz789", "code", sent)));
        assertEquals("OK", code(login("10001", "abc123")));
        // A code sent to reset a password does not change a phone number.
        call(false, "user/verif-code", "eventId", "13800000003", "eventType", "forgetPassword");
        assertEquals("USER_2005", code(call(true, "user/account/updatePhone", "accountId", "10001", "newPhone", "13800000003",
                "code", server.smsCode("13800000003"))));
    }

    @Test
    public void aReservationTakesASeatAndFailsWith3003WhenFullAnd4001WhenAlreadyBooked() throws IOException {
        String day = LocalDate.now().plusDays(30).toString();
        String[] seats = {"lineRelId", "303", "type", "SINGLE", "toOrFro", "0", "startTime", day, "endTime", day};
        assertEquals(2, call(false, "bus-managerment/busRunStatus/surplus/seating", seats).get("data").getAsInt());

        String[] accountsInOrder = {"10001", "10002", "10003"};
        String[] expected = {"OK", "OK", "3003"};
        for (int i = 0; i < 3; i++) {
            JsonObject r = call(true, "bus-managerment/reserve/reserve", "lineId", "3", "lineRelId", "303", "stationId", "32",
                    "accountId", accountsInOrder[i], "type", "SINGLE", "shift", "AM", "toOrFro", "0", "startTime", day, "endTime", day);
            assertEquals(expected[i], code(r));
            if (i < 2) {
                assertEquals(1 - i, call(false, "bus-managerment/busRunStatus/surplus/seating", seats).get("data").getAsInt());
            }
        }
        // A long-term period that contains the full day has no seat left either.
        assertEquals(0, call(false, "bus-managerment/busRunStatus/surplus/seating", "lineRelId", "303", "type", "LONG_TIME",
                "toOrFro", "0", "startTime", LocalDate.now().plusDays(27).toString(), "endTime", day).get("data").getAsInt());
        JsonObject again = call(true, "bus-managerment/reserve/reserve", "lineId", "1", "lineRelId", "103", "stationId", "12",
                "accountId", "10001", "type", "LONG_TIME", "shift", "AM", "toOrFro", "0",
                "startTime", LocalDate.now().plusDays(28).toString(), "endTime", LocalDate.now().plusDays(34).toString());
        assertEquals("4001", code(again));
    }

    @Test
    public void nearbyStationsAreTheShiftsOwnOrderedByDistance() throws IOException {
        // Next to station 31 of line 3; shift NOON runs lines 2 and 3 only.
        JsonObject r = call(false, "bus-managerment/stationInfo/queryStation", "shift", "NOON", "factoryId", "1",
                "longitude", "114.0406", "latitude", "22.5266");
        JsonArray stations = r.getAsJsonObject("data").getAsJsonArray("stations");
        assertEquals(6, stations.size());
        assertEquals(31, stations.get(0).getAsJsonObject().get("id").getAsInt());
        double last = 0;
        for (int i = 0; i < stations.size(); i++) {
            JsonObject s = stations.get(i).getAsJsonObject();
            assertTrue(s.get("lineId").getAsInt() != 1);
            String[] lngLat = s.get("location").getAsString().split(",");
            double d = BackendServer.distance(22.5266, 114.0406, Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
            assertTrue(d >= last);
            last = d;
        }
        JsonObject other = call(false, "bus-managerment/stationInfo/queryStation", "shift", "NOON", "factoryId", "2",
                "longitude", "114.0406", "latitude", "22.5266");
        assertEquals(0, other.getAsJsonObject("data").getAsJsonArray("stations").size());
    }

    @Test
    public void feedbackIsListedNewestFirstTwentyAPage() throws IOException {
        for (int i = 1; i <= 25; i++) {
            call(true, "bus-managerment/feedback/addFeedback", "accountId", "10002", "factoryId", "1", "title", "t" + i, "content", "c" + i);
        }
        JsonArray first = call(false, "bus-managerment/feedback/queryFeedback", "accountId", "10002", "factoryId", "1",
                "pageSize", "20", "pageIndex", "1").getAsJsonArray("data");
        JsonArray second = call(false, "bus-managerment/feedback/queryFeedback", "accountId", "10002", "factoryId", "1",
                "pageSize", "20", "pageIndex", "2").getAsJsonArray("data");
        assertEquals(20, first.size());
        assertEquals(5, second.size());
        assertEquals("t25", first.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("t1", second.get(4).getAsJsonObject().get("title").getAsString());
    }
}

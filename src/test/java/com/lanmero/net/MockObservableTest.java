/*
 * Requests "bus" from localhost port 9 with a callback typed to MockBus and checks that the answer
 * is built from MockBus's field annotations. MockBus carries @Mock("bus"), the same name as the
 * request path. The test checks each annotation's fixed value or range, the nested Driver entity,
 * a list of three Drivers, and that an unannotated field stays null. Recorder keeps the delivered
 * object and the success flag of onFinished, which waitUntil polls.
 */
package com.lanmero.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanmero.net.annotation.Mock;
import com.lanmero.net.annotation.ValueBoolean;
import com.lanmero.net.annotation.ValueDouble;
import com.lanmero.net.annotation.ValueEntity;
import com.lanmero.net.annotation.ValueInt;
import com.lanmero.net.annotation.ValueList;
import com.lanmero.net.annotation.ValueString;
import com.lanmero.net.callback.INetCallBack;
import com.lanmero.net.loader.NetLoader;
import com.lanmero.shuttlebus.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MockObservableTest {

    public static class Driver {
        @ValueString(type = ValueString.Type.PHONE)
        String phone;
        @ValueString(length = 6)
        String name;
    }

    @Mock("bus")
    public static class MockBus {
        @ValueInt(min = 10, max = 20)
        int seats;
        @ValueInt(7)
        int line;
        @ValueDouble(min = 1.5, max = 2.5)
        double fare;
        @ValueBoolean(true)
        boolean running;
        @ValueString("ABC-123")
        String plate;
        @ValueString(type = ValueString.Type.EMAIL, length = 4)
        String mail;
        @ValueEntity
        Driver driver;
        @ValueList(size = 3, type = Driver.class)
        List<Driver> spares;
        /**
         * This field has no annotation and is expected to stay null.
         */
        String untouched;
    }

    static class Recorder implements INetCallBack<MockBus> {
        MockBus bus;
        boolean finished;
        @Override public void onStart() { }
        @Override public void onNetSuccess(MockBus response) { bus = response; }
        @Override public void onSuccessError(String errNo, String errMsg) { }
        /**
         * Any error report becomes an AssertionError.
         */
        @Override public void onError(Throwable e) { throw new AssertionError(e); }
        /**
         * Stores the success flag, so the wait ends only when the request finishes successfully.
         */
        @Override public void onFinished(boolean isSuccess) { finished = isSuccess; }
    }

    @Test
    public void mockDataClassIsFilledFromAnnotationsWithoutNetwork() {
        final Recorder recorder = new Recorder();
        // No server listens here: a @Mock data class never reaches the network.
        NetLoader.getInstance().buildRequest("http://127.0.0.1:9/", "bus").addCallBack(recorder).request();
        AppTestSupport.waitUntil("mock answer", () -> recorder.finished);
        MockBus bus = recorder.bus;
        assertTrue(bus.seats >= 10 && bus.seats <= 20);
        assertEquals(7, bus.line);
        assertTrue(bus.fare >= 1.5 && bus.fare <= 2.5);
        assertTrue(bus.running);
        assertEquals("ABC-123", bus.plate);
        // The length of 4 applies to the part before "@", which is followed by lowercase letters
        // and ".com".
        assertTrue(bus.mail, bus.mail.matches("[a-z]{4}@[a-z]+\\.com"));
        // The PHONE type is expected to give 11 digits that start with 1.
        assertTrue(bus.driver.phone, bus.driver.phone.matches("1\\d{10}"));
        assertTrue(bus.driver.name.matches("[a-z]{6}"));
        assertEquals(3, bus.spares.size());
        // Every list element is a filled Driver, not an empty one.
        assertNotNull(bus.spares.get(2).phone);
        assertEquals(null, bus.untouched);
    }
}

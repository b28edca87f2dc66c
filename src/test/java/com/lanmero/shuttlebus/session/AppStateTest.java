package com.lanmero.shuttlebus.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.bean.Config;
import com.lanmero.shuttlebus.bean.LoginDataBean;
import com.lanmero.shuttlebus.bean.User;
import com.lanmero.shuttlebus.ui.LoginActivity;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;
import com.lanmero.shuttlebus.util.PrefsStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Test
    public void savedLoginIsRestoredAtStartAndLogoutLeavesNothing() {
        AppTestSupport.freshApp();
        LoginDataBean login = new LoginDataBean();
        login.setAccountId(10001);
        login.setToken("t");
        Config config = new Config();
        config.setFactoryId(1);
        login.setConfig(config);
        User user = new User();
        user.setJobType("1");
        login.setUser(user);
        PrefsStorage.save("LOGIN_DATA", login);
        AppState.loginData = null;

        // What AppEngine.onCreate does at start.
        AppState.restoreLogin();
        assertEquals(10001, AppState.loginData.getAccountId());
        assertEquals("1", AppState.loginData.getUser().getJobType());

        // The start then skips the login screen: account 10001 has no booking.
        AppTestSupport.startApp();
        Intent[] next = new Intent[1];
        AppTestSupport.waitUntil("the start to route", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(OrderMainPageActivity.class.getName(), next[0].getComponent().getClassName());

        AppState.logout();
        assertNull(AppState.loginData);
        assertFalse(PrefsStorage.contains("LOGIN_DATA"));
        Intent login2 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login2.getComponent().getClassName());
        assertTrue((login2.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        AppState.restoreLogin();
        assertNull(AppState.loginData);
    }
}

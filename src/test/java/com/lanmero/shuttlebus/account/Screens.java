package com.lanmero.shuttlebus.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.LoginActivity;
import com.lanmero.shuttlebus.util.PrefsStorage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** Steps on the account screens shared by the account tests. */
final class Screens {
    private Screens() {
    }

    /** No login in memory or saved, and no started screen left over. */
    static void loggedOut() {
        AppState.loginData = null;
        AppState.reserveData = null;
        PrefsStorage.remove("LOGIN_DATA");
        PrefsStorage.remove("WORK_STATE");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The app restarted: only what was saved survives, as AppEngine restores it at start. */
    static void restart() {
        AppState.loginData = null;
        AppState.reserveData = null;
        AppState.restoreLogin();
    }

    static LoginActivity openLogin() {
        loggedOut();
        AppTestSupport.startApp();
        return AppTestSupport.follow(LoginActivity.class);
    }

    static void logIn(LoginActivity login, String account, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        type(login, R.id.login_bus_account_edit, account);
        type(login, R.id.login_bus_password_edit, password);
        click(login, R.id.login_bus_login_btn);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, after the app's guard against rapid taps has let go. */
    static void click(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen the app starts, checks its class and returns its intent. */
    static Intent started(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        AppTestSupport.waitUntil(cls.getSimpleName() + " to start",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The text of the notice dialog on screen, or null. */
    static String notice() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_notice_content_tv);
        return content == null ? null : content.getText().toString();
    }

    /** Waits for the notice with that text, then presses its button. */
    static void confirmNotice(int text) {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        AppTestSupport.waitUntil("notice \"" + expected + "\"", () -> expected.equals(notice()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(R.id.dialog_notice_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A request straight to the stand-in backend, to put back what a test changed there. */
    static void backendCall(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:"
                    + AppTestSupport.backend().getPort() + "/" + pathAndQuery).openConnection();
            c.setRequestMethod("POST");
            assertEquals(200, c.getResponseCode());
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
                String body = in.useDelimiter("\\A").next();
                assertTrue(body, body.contains(AppState.succeedText));
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

package com.lanmero.shuttlebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.app.LocationHelper;
import com.lanmero.shuttlebus.net.ApiSingleObserver;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.LoginActivity;
import com.lanmero.shuttlebus.ui.SplashActivity;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.ClickGuard;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.PrefsStorage;
import com.lanmero.shuttlebus.util.ToastHandler;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared test support: the in-process stand-in backend, a fresh start of the app, waiting on the paused main looper,
 * following started activities, taps, typing and the app's notice dialog.
 */
public final class AppTestSupport {
    private static BackendServer server;
    /** The Application of the last fresh start: another one means a new test. */
    private static Application lastApp;
    /** The activities created since the last fresh start of a new test. */
    private static final List<Activity> screens = new ArrayList<>();

    private AppTestSupport() {
    }

    public static synchronized BackendServer backend() {
        if (server == null) {
            server = new BackendServer(Integer.getInteger("backend.port", 8090));
            server.start();
        }
        return server;
    }

    public static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The app as a new process finds it: the statics that outlive Robolectric's Application go back to their start
     * values, then AppEngine's restore of the saved login runs again. In a new test (a new Application) the saved
     * settings are empty too and the stand-in backend starts again from its seed, on the same port.
     */
    public static void freshApp() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            if (app != lastApp) {
                lastApp = app;
                synchronized (AppTestSupport.class) {
                    if (server != null) {
                        server.stop();
                        server = null;
                    }
                }
                ((SharedPreferences) field(PrefsStorage.class, "prefs").get(null)).edit().clear().commit();
                field(ToastHandler.class, "appContext").set(null, app);
                screens.clear();
                app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                        Application.class.getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
                        (proxy, method, args) -> {
                            if (method.getName().equals("onActivityCreated")) {
                                screens.add((Activity) args[0]);
                            }
                            return null;
                        }));
            }
            backend();
            field(ToastHandler.class, "toast").set(null, null);
            field(ClickGuard.class, "lastClickTime").set(null, 0L);
            field(AMapNavi.class, "instance").set(null, null);
            field(ApiSingleObserver.class, "isDialogShow").set(null, false);
            ((Map<?, ?>) field(DialogUtils.class, "dialogs").get(null)).clear();
            LocationHelper location = (LocationHelper) field(LocationHelper.class, "instance").get(null);
            if (location != null) {
                location.locationClient.stopLocation();
                location.locationClient.onDestroy();
                field(LocationHelper.class, "instance").set(null, null);
            }
            for (Object subscriber : ((Map<?, ?>) field(RxBus.class, "subscribers").get(RxBus.getInstance())).keySet().toArray()) {
                RxBus.getInstance().destroy(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppState.loginData = null;
        AppState.reserveData = null;
        AppState.lastLocation = null;
        AppState.busLocation = null;
        AppState.ticketData = null;
        AppState.cachedTicketId = -1;
        BusUtils.nearestStation = null;
        AppState.restoreLogin();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /**
     * Ends the test's app as the system ends a process's screens: each activity it created and that still lives is
     * destroyed, so that no map of this test goes on fetching tiles while the next test sets up.
     */
    public static void closeScreens() {
        for (Activity screen : screens) {
            if (!screen.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A private field, made readable (the app's statics, and the screens' presenters and markers that no view shows). */
    public static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A fresh start of the app through its launcher activity. */
    public static SplashActivity startApp() {
        freshApp();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Waits for the next screen the app starts, checks its class and returns its intent. */
    public static Intent started(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        waitUntil(cls.getSimpleName() + " to start",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Builds the next screen the app starts, once checked. */
    public static <T extends Activity> T follow(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /**
     * A tap, once the app's guard against rapid taps (ClickGuard: 350 ms of the wall clock) and the binder's debouncing
     * (a post on the main looper) have let go.
     */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        try {
            long wait = (long) field(ClickGuard.class, "lastClickTime").get(null) + 400 - System.currentTimeMillis();
            if (wait > 0) {
                Thread.sleep(wait);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        onScreen(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails unless the laid-out view shows some of itself inside its window, as a user could tap it. */
    public static View onScreen(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " is not on screen",
                view.isShown() && view.getGlobalVisibleRect(new Rect()));
        return view;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the notice dialog on screen, or null. */
    public static String notice() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_notice_content_tv);
        return content == null ? null : content.getText().toString();
    }

    /** Waits for the notice with that text, then presses its button. */
    public static void confirmNotice(int text) {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        waitUntil("notice \"" + expected + "\"", () -> expected.equals(notice()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(R.id.dialog_notice_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh start with the permissions the app asks for granted, to the login screen it opens. */
    public static LoginActivity openLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        startApp();
        return follow(LoginActivity.class);
    }

    /** Types account and password and taps login. */
    public static void logIn(LoginActivity login, String account, String password) {
        type(login, R.id.login_bus_account_edit, account);
        type(login, R.id.login_bus_password_edit, password);
        click(login.findViewById(R.id.login_bus_login_btn));
    }

    /** From a fresh start, logs in as account (password 123456) and builds the page the login opens. */
    public static <T extends Activity> T loginTo(String account, Class<T> page) {
        logIn(openLogin(), account, "123456");
        return follow(page);
    }
}

package com.lanmero.shuttlebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared test support: the in-process stand-in backend, a fresh start of the app, waiting on the paused main looper, following started activities. */
public final class AppTestSupport {
    private static BackendServer server;
    /** The Application of the last fresh start: another one means a new test. */
    private static Application lastApp;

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
        AppState.cachedToOrFro = -1;
        BusUtils.nearestStation = null;
        AppState.restoreLogin();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A fresh start of the app through its launcher activity. */
    public static SplashActivity startApp() {
        freshApp();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    public static <T extends Activity> T follow(Class<T> cls) {
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** A fresh start with the permissions the app asks for granted, to the login screen it opens. */
    public static LoginActivity openLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        startApp();
        return follow(LoginActivity.class);
    }

    /** Types account and password and taps login, once the app's guard against rapid taps (350 ms) has let go. */
    public static void logIn(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_bus_account_edit)).setText(account);
        ((EditText) login.findViewById(R.id.login_bus_password_edit)).setText(password);
        try {
            if ((long) field(ClickGuard.class, "lastClickTime").get(null) != 0) {
                Thread.sleep(400);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        login.findViewById(R.id.login_bus_login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From a fresh start, logs in as account (password 123456) and builds the page the login opens. */
    public static <T extends Activity> T loginTo(String account, Class<T> page) {
        logIn(openLogin(), account, "123456");
        return follow(page);
    }
}

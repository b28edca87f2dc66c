package com.lanmero.shuttlebus.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmero.rx.lifecycle.ActivityStackManager;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.session.AppState;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The Application: restores the saved login at start and tracks the activity stack.
 */
public class AppEngine extends Application {

    private static AppEngine instance;

    /**
     * Time of the last back press that was answered with the exit notice.
     */
    private long lastBackPressed;

    public static AppEngine getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityStackManager());
        AppState.restoreLogin();
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Back on a main page: the first press shows a notice, a second one within 2 seconds closes
     * every screen. Always handled.
     */
    public boolean handleBackPressed() {
        long now = SystemClock.elapsedRealtime();
        if (lastBackPressed != 0 && now - lastBackPressed < 2000) {
            lastBackPressed = 0;
            ActivityStackManager.popAllActivity();
        } else {
            lastBackPressed = now;
            Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Adds the login's token to each request of ApiImpl's client.
     */
    public static class SignInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (AppState.loginData != null && !TextUtils.isEmpty(AppState.loginData.getToken())) {
                request = request.newBuilder().header("token", AppState.loginData.getToken()).build();
            }
            return chain.proceed(request);
        }
    }
}

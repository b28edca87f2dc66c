/*
 * Converts dp and sp to pixels, reads screen and status bar sizes, and makes a window's status bar
 * transparent. The static block captures the application and its display metrics by reflection,
 * and dp2px and sp2px depend on it; if it fails, density stays 0 and both return 0.
 * setStatusBarTransparent draws content under the status bar, picks dark status icons where
 * supported, and shifts the titleBar view so its content clears the bar.
 */
package com.lanmero.shuttlebus.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanmero.shuttlebus.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ScreenUtils {

    private static Context appContext = null;
    private static float density;
    private static float scaledDensity;

    static {
        try {
            // The application is fetched through the hidden ActivityThread class, so no Context
            // has to be passed in first.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread =
                    activityThread.getMethod("currentActivityThread");
            Object activityThreadObject =
                    currentActivityThread.invoke(activityThread);
            Method getApplication =
                    activityThreadObject.getClass().getMethod("getApplication");
            appContext = (Context) getApplication.invoke(activityThreadObject);
            DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
            density = displayMetrics.density;
            scaledDensity = displayMetrics.scaledDensity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dp2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23 px.
        return (int) (dpValue * density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // The height comes from the framework's status_bar_height dimension, or 0 if that resource
        // is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * 设置沉浸式状态栏
     */
    public static boolean setStatusBarTransparent(Window window) {
        // Below API 19 nothing changes and false is returned; otherwise the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = window.getDecorView();
            ViewGroup androidContent = decorView.findViewById(android.R.id.content);
            int statusBarHeight = getStatusBarHeight(window.getContext());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 the layout extends under a transparent bar drawn by the window; on
                // API 19 and 20 the translucent flag is used instead.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else { //4.4到5.0
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // Dark status icons are tried through setMiuiDarkMode, then setMeizuDarkMode, and from
            // API 23 through the standard light-status-bar flag.
            boolean statusBarDarkMode = setMiuiDarkMode(window);
            if (!statusBarDarkMode) {
                statusBarDarkMode = setMeizuDarkMode(window);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                statusBarDarkMode = true;
            }
            // Without dark icons, a tinted strip of status bar height is laid over the top of the
            // content so the light icons stay readable. It is appended after the layout, so child
            // 0 is still the activity's layout.
            if (!statusBarDarkMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                View statusBarView = new View(window.getContext());
                statusBarView.setBackgroundColor(Color.parseColor("#25000000"));
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                statusBarView.setLayoutParams(layoutParams);
                androidContent.addView(statusBarView);
            }
            ViewGroup parent = (ViewGroup) androidContent.getChildAt(0);
            // fitsSystemWindows pads the layout by the status bar height, and turning off
            // clipToPadding lets children draw into that padding.
            parent.setFitsSystemWindows(true);
            parent.setClipToPadding(false);
            //单独处理titleBar
            View titleBar = parent.findViewById(R.id.titleBar);
            if (titleBar != null) {
                // A negative top margin pulls the titleBar up into that padding, and extra height
                // and top padding keep its content below the bar. With a 72 px bar, height 144
                // becomes 216, topMargin drops by 72 and top padding grows by 72. A wrap_content
                // height is left alone because the padding already enlarges it. These offsets add
                // up on each call.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {//兼容wrap_content
                    layoutParams.height += statusBarHeight;
                }
                layoutParams.topMargin -= statusBarHeight;
                titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            }
            return true;
        }
        return false;
    }

    private static boolean setMiuiDarkMode(Window window) {
        try {
            Class<? extends Window> clazz = window.getClass();
            // The class and field exist only on some builds; elsewhere the lookup throws and false
            // is returned.
            Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParamsClass);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // Passing the flag as both value and mask sets just that bit.
            setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean setMeizuDarkMode(Window window) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Reads a flag bit and a flags field from WindowManager.LayoutParams by reflection,
            // sets the bit and reapplies the attributes; without those fields the method returns
            // false.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            value |= bit;
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }

    }
}

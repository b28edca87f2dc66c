/*
 * Shows toasts from any thread by sending a message to one Handler bound to the main looper. The
 * message carries the duration in what, a position code in arg1 and the text in obj. On the main
 * thread, dispatchMessage reuses a single shared Toast, updating its text, duration and gravity
 * before showing it, so a newer message replaces the text of the toast already shown.
 */
package com.lanmero.shuttlebus.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.lanmero.shuttlebus.app.AppEngine;

/**
 * 用于异步显示Toast
 */
public final class ToastHandler extends Handler {
    /**
     * Static fields initialise in order, so the context is set before the handler instance is
     * created.
     */
    private static Context appContext = AppEngine.getInstance();
    private static Toast toast;
    private static ToastHandler instance = new ToastHandler(Looper.getMainLooper());

    private ToastHandler(Looper looper) {
        super(looper);
    }

    /**
     * 显示Toast
     *
     * @param resId 消息对应的资源ID
     */
    public static void showResMessage(int resId) {
        showMessage(appContext.getResources().getString(resId));
    }

    /**
     * 显示消息
     *
     * @param msg 消息
     */
    public static void showMessage(String msg) {
        showMessage(msg, Toast.LENGTH_LONG);
    }

    /**
     * 显示消息
     *
     * @param msg      消息
     * @param duration 持续时间
     */
    public static void showMessage(String msg, int duration) {
        if (!TextUtils.isEmpty(msg)) {
            // Empty or null text is dropped, and position code 0 is always sent, so toasts from
            // these methods appear at the bottom.
            instance.sendMessage(Message.obtain(instance, duration, 0, 0, msg));
        }
    }

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (toast == null) {
            // Created only once; later messages reuse this Toast rather than stacking new ones.
            toast = Toast.makeText(appContext, msg.obj.toString(), msg.what);
        }
        toast.setDuration(msg.what);
        toast.setText(msg.obj.toString());
        switch (msg.arg1) {
            case 0:
                // show on bottom
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight() / 9);
                break;
            case 1:
                toast.setGravity(Gravity.CENTER, 0, 0);
                break;
            case 2:
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenWidth() / 9);
                break;
        }
        toast.show();
    }
}

/*
 * Receives calls from a WebView page and turns each one into a message on the given Handler, whose
 * owner performs the action. postMessage parses a JSON body and dispatches on its type. The
 * single-action methods can also be called from JavaScript directly, and each sends its own fixed
 * what code.
 */
package com.lanmero.shuttlebus.util;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.lanmero.shuttlebus.bean.JsonBean;

public final class JsBridge {

    public JsBridge(Handler handler) {
        this.handler = handler;
    }

    private Handler handler;

    /**
     * Type strings map to what codes as follows: siteAdvice 0, feedback 1, modifyPwd 2,
     * checkVersion 3, goBack 4, dialing 5, loginOut 6, appointment 7, reverseAgain 8 with the
     * param as obj, and goToLogin 9. Unknown types are ignored.
     */
    @JavascriptInterface
    public final void postMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Log.d("devuser", "postMessage:" + msg);

        JsonBean jsonBean = JsonUtils.fromJson(msg, JsonBean.class);

        String type = jsonBean.getType();
        if (TextUtils.equals("siteAdvice", type)) {
            siteAdvice();
        } else if (TextUtils.equals("feedback", type)) {
            feedback();
        } else if (TextUtils.equals("modifyPwd", type)) {
            modifyPwd();
        } else if (TextUtils.equals("checkVersion", type)) {
            checkVersion();
        } else if (TextUtils.equals("goBack", type)) {
            goBack();
        } else if (TextUtils.equals("dialing", type)) {
            dialing();
        } else if (TextUtils.equals("loginOut", type)) {
            logout();
        } else if (TextUtils.equals("appointment", type)) {
            handler.sendEmptyMessage(7);
        } else if (TextUtils.equals("reverseAgain", type)) {
            handler.sendMessage(handler.obtainMessage(8, jsonBean.getParam()));
        } else if (TextUtils.equals("goToLogin", type)) {
            handler.sendMessage(handler.obtainMessage(9));
        }
    }

    /**
     * Bridge methods run on a WebView background thread rather than the UI thread, so each one
     * posts to the handler instead of acting here.
     */
    @JavascriptInterface
    public final void siteAdvice() {
        handler.sendEmptyMessage(0);
    }

    @JavascriptInterface
    public final void feedback() {
        handler.sendEmptyMessage(1);
    }

    @JavascriptInterface
    public final void modifyPwd() {
        handler.sendEmptyMessage(2);
    }

    @JavascriptInterface
    public final void checkVersion() {
        handler.sendEmptyMessage(3);
    }

    @JavascriptInterface
    public final void goBack() {
        handler.sendEmptyMessage(4);
    }

    @JavascriptInterface
    public final void dialing() {
        handler.sendEmptyMessage(5);
    }

    @JavascriptInterface
    public final void logout() {
        handler.sendEmptyMessage(6);
    }
}

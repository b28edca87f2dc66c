/*
 * Turns a JSON payload such as {"code":2} into an Intent for the matching screen. parseCode reads
 * the code and getActivityClass maps it to an activity. createIntent then adds launch flags and,
 * for the H5 screen, a URL extra.
 */
package com.lanmero.shuttlebus.util;

import android.content.Intent;

import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.ui.ByBusMainPageActivity;
import com.lanmero.shuttlebus.ui.H5Activity;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;

import org.json.JSONObject;

public final class IntentRouter {

    /**
     * @param json {"code":2}
     */
    public static Intent createIntent(String json) throws Exception {
        // Returns null when there is no logged-in user, or when the code names no screen.
        if (AppState.loginData == null){
            return null;
        }
        Intent intent;
        AppEngine app = AppEngine.getInstance();
        // A missing or unparsable code falls back to -1121, so a bad payload opens the H5 screen.
        int code = parseCode(json);
        Class<?> cls = getActivityClass(code);
        if (cls == null) {
            return null;
        }
        intent = new Intent(app, cls);
        // NEW_TASK is required to start an activity from the application context; SINGLE_TOP
        // reuses the screen if it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        switch (code){
            case -1121:
                // The URL is the message center address with the account id appended as a query
                // parameter.
                intent.putExtra("URL",
                        BusUtils.appendQueryParam(Constants.ApiConfig.messageCenterUrl, "accountId", AppState.loginData.getAccountId()));
                break;
            default:
        }
        return intent;
    }

    /**
     * @param json {"code":2}
     */
    public static int parseCode(String json) {
        int code = -1121;
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.optInt("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Codes 2, 3 and -1121 each name one screen; any other code yields null.
     */
    public static Class getActivityClass(int code) {
        Class cls;
        switch (code) {
            case 2:
                cls = ByBusMainPageActivity.class;
                break;
            case 3:
                cls = OrderMainPageActivity.class;
                break;
            case -1121:
                cls = H5Activity.class;
                break;
            default:
                cls = null;
        }
        return cls;
    }
}

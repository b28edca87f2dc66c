/*
 * Receives events from the XG push SDK. A successful registration sends the device token and the
 * logged-in account id to the `message-push/bind` endpoint. An incoming text message is mapped by
 * `IntentRouter` to a type and a screen. A local notification is posted unless the visible
 * foreground activity is already that screen. Tapping the notification sends the `ACTION_JUMP`
 * broadcast that `NotificationIntentReceiver` handles. Messages of type -1121 also post event 19
 * on `RxBus`, whether or not a notification is shown.
 */
package com.lanmero.shuttlebus.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.lanmero.net.loader.NetLoader;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ActivityStackManager;
import com.lanmero.rx.lifecycle.BaseLifecycleActivity;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.net.response.BaseResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.util.BitmapUtils;
import com.lanmero.shuttlebus.util.IntentRouter;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 信鸽推送
 */
public class PushMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        // The token is bound only on success; every result code is logged below.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            bindPushToken(message.getToken());
        }
        Log.d("XINGEonRegisterResult", String.valueOf(errorCode));
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Log.d("XINGEonUnregisterResult", String.valueOf(errorCode));
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    /**
     * Public and static, so it can also be called with a null or empty token, in which case it
     * falls back to the token held by `XGPushConfig`. It sends nothing unless there is both a
     * non-empty token and a logged-in user. The params go out as a JSON POST.
     */
    public static void bindPushToken(String token) {

        if (TextUtils.isEmpty(token)){
            token = XGPushConfig.getToken(AppEngine.getInstance());
        }
        if (TextUtils.isEmpty(token) || AppState.loginData == null) {
            return;
        }

        // The anonymous `NetParam` below can only capture an effectively final local, and `token`
        // is reassigned above.
        final String pushToken = token;

        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "message-push/bind")
                .addDataModule(BaseResponse.class)
                .withJson().addParams(new NetParam() {
            @Override
            public Map<String, String> generateParams() {

                Map<String, String> params = new HashMap<>();
                // `loginData` is read again when the params are generated, not captured here.
                params.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                params.put("devicePushId", pushToken);
                params.put("deviceType", "android");

                return params;
            }
        }).post();

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

        if (context == null || message == null) {
            return;
        }
        Log.d("xing handlePushMessage", message.toString());
        boolean showMsg = true;
        int type = IntentRouter.parseCode(message.getCustomContent());
        Log.d("xing type 1", type + "");
        Activity activity = ActivityStackManager.currentActivity();
        if (activity != null) {

            // A `BaseLifecycleActivity` that is not visible gets the notification even if it is
            // the target screen, because the user cannot see it.
            if (activity instanceof BaseLifecycleActivity && !((BaseLifecycleActivity) activity).isVisible()) {
                showMsg = true;
            } else {
                // If the foreground activity's exact class equals the screen the message routes
                // to, the notification is suppressed, because the user is already there.
                Class screenClass = IntentRouter.getActivityClass(type);
                if (activity.getClass() == screenClass) {
                    showMsg = false;
                } else {
                    showMsg = true;
                }
            }
        } else {
            showMsg = true;
        }

        if (showMsg) {

            String customContent = message.getCustomContent();
            String title = message.getTitle();
            String content = message.getContent();

            Intent intent = new Intent("com.lanmero.shuttlebus.ACTION_JUMP");
            // Setting the package keeps the broadcast inside this app.
            intent.setPackage(AppEngine.getInstance().getPackageName());
            // The raw custom content is what `NotificationIntentReceiver` reads back as `TEXT` to
            // choose the screen.
            intent.putExtra("TEXT", customContent);

            // The id falls in 0..65534 and serves as both the `PendingIntent` request code and the
            // notification id. Separate messages therefore usually get separate notifications, and
            // `FLAG_UPDATE_CURRENT` does not overwrite each other's extras.
            int notifyId = (int)(Math.random() * 65535.0);
            PendingIntent pendingIntent = PendingIntent
                    .getBroadcast(AppEngine.getInstance(), notifyId, intent, PendingIntent
                            .FLAG_UPDATE_CURRENT);

            NotificationManager manager = (NotificationManager) AppEngine.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from API 26. This creates channel "1", which the
            // builder below refers to by the same id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("1","Channel_1",NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                manager.createNotificationChannel(channel);
            }

            // The channel id "1" must match the channel created above.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppEngine.getInstance(),"1");
            notificationBuilder.setContentTitle(title).setContentText(content)
                    .setContentIntent(pendingIntent).setTicker(title).setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_HIGH) //设置该通知优先级
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_notify_small)
                    .setLargeIcon(BitmapUtils.decodeBitmap(R.mipmap.ic_launcher, null));

            manager.notify(notifyId, notificationBuilder.build());
        }

        Log.d("xing type 2", type + " -1121");
        // This runs outside the `showMsg` branch, so the `RxBus` event fires even when the
        // notification was suppressed.
        if (type == -1121){
            Log.d("xing type 3", type + " -1121");
            RxBus.getInstance().post(19L, true);
        }


    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {

    }


}

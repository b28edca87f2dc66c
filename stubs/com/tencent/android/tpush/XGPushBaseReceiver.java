package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Tencent XG push (com.tencent.android.tpush), which isn't served. The push service
 * delivers a message or an operation's result to the app's receiver as a broadcast:
 * {@link #ACTION_PUSH_MESSAGE} with the extras "title", "content" and "custom_content", or
 * {@link #ACTION_FEEDBACK} with "feedbackType" (one of the TYPE_ constants), "errorCode" and, for
 * tags, "tagName". onReceive hands it to the matching callback.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final int SUCCESS = 0;

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_UNREGISTER = 2;
    public static final int TYPE_SET_TAG = 3;
    public static final int TYPE_DELETE_TAG = 4;
    public static final int TYPE_CLICKED = 5;
    public static final int TYPE_SHOWED = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            int errorCode = intent.getIntExtra("errorCode", SUCCESS);
            String tagName = intent.getStringExtra("tagName");
            switch (intent.getIntExtra("feedbackType", 0)) {
                case TYPE_REGISTER:
                    onRegisterResult(context, errorCode, new XGPushRegisterResult(XGPushConfig.getToken(context)));
                    break;
                case TYPE_UNREGISTER:
                    onUnregisterResult(context, errorCode);
                    break;
                case TYPE_SET_TAG:
                    onSetTagResult(context, errorCode, tagName);
                    break;
                case TYPE_DELETE_TAG:
                    onDeleteTagResult(context, errorCode, tagName);
                    break;
                case TYPE_CLICKED:
                    onNotifactionClickedResult(context, new XGPushClickedResult());
                    break;
                case TYPE_SHOWED:
                    onNotifactionShowedResult(context, new XGPushShowedResult());
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}

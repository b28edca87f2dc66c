/*
 * Handles the broadcast sent when a push notification is tapped and opens the screen that
 * `IntentRouter` maps its `TEXT` payload to. If no activity is on the stack, it starts the splash
 * screen as a new task. The routed screen is stacked above the splash screen unless routing gives
 * nothing or gives the splash screen itself. If the app already has activities, the routed screen
 * is started from the current one.
 */
package com.lanmero.shuttlebus.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmero.rx.lifecycle.ActivityStackManager;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.ui.SplashActivity;
import com.lanmero.shuttlebus.util.IntentRouter;

public class NotificationIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the jump action that `PushMessageReceiver` attaches to its notifications is
        // handled; any other action returns at once.
        if (!"com.lanmero.shuttlebus.ACTION_JUMP".equals(intent.getAction())) {
            return;
        }

        String text = null;
        try {
            text = intent.getStringExtra("TEXT");

            try {
                if (ActivityStackManager.getStack().isEmpty()) {
                    Intent target = IntentRouter.createIntent(text);


                    Context appContext = AppEngine.getInstance();
                    // 应用未启动时，先打开启动页
                    Intent main = new Intent(appContext, SplashActivity.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                    // Launching both intents together builds one back stack with the splash screen
                    // under the routed screen. If the route is the splash screen itself, only one
                    // copy is launched.
                    if (target == null || target.getComponent().getClassName().equals(main.getComponent().getClassName())){
                        appContext.startActivity(main);
                    } else {
                        appContext.startActivities(new Intent[]{main, target});
                    }
                } else {
                    Intent target = IntentRouter.createIntent(text);
                    if (target != null){
                        // With activities already open, a null route starts nothing.
                        ActivityStackManager.currentActivity().startActivity(target);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
        }
    }


}

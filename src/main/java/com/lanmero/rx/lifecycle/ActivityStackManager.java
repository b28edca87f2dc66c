package com.lanmero.rx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/**
 * Keeps the created activities in order, the newest on top. AppEngine registers it with
 * registerActivityLifecycleCallbacks.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * The manager that the running Application registered; each new one starts with an empty
     * stack.
     */
    private static ActivityStackManager current = new ActivityStackManager();

    private final Stack<Activity> stack = new Stack<>();

    public ActivityStackManager() {
        current = this;
    }

    public static Stack<Activity> getStack() {
        return current.stack;
    }

    /**
     * The newest activity still alive, or null when there is none.
     */
    public static Activity currentActivity() {
        synchronized (getStack()) {
            return getStack().isEmpty() ? null : getStack().peek();
        }
    }

    /**
     * Finishes every activity in the stack and empties it.
     */
    public static void popAllActivity() {
        synchronized (getStack()) {
            while (!getStack().isEmpty()) {
                Activity activity = getStack().pop();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (getStack()) {
            getStack().remove(activity);
            getStack().push(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (getStack()) {
            getStack().remove(activity);
        }
    }
}

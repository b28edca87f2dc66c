/*
 * Reports whether under 350 ms passed since the previous call; one static timestamp serves every
 * caller, and each call resets it.
 */
package com.lanmero.shuttlebus.util;

/**
 * 防止点击过快
 */
public final class ClickGuard {

    private static long lastClickTime;
    public static boolean isRapidClick() {
        long curTime = System.currentTimeMillis();
        boolean isFast = (curTime - lastClickTime) < 350;
        lastClickTime = curTime;
        return isFast;
    }
}

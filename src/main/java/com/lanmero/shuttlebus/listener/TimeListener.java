/*
 * Single-method callback, onTick, receiving a long millisUntilFinished value on each tick.
 */
package com.lanmero.shuttlebus.listener;

/**
 * 时间接口
 */

public interface TimeListener {
    void onTick(final long millisUntilFinished);
}

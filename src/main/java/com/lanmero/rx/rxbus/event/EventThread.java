package com.lanmero.rx.rxbus.event;

/**
 * The thread on which RxBus delivers an event to a @Subscribe method.
 */
public enum EventThread {
    MAIN_THREAD
}

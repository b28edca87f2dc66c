package com.lanmero.rx.rxbus.annotation;

import com.lanmero.rx.rxbus.event.EventThread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-argument method that RxBus calls for each event posted with this code whose
 * payload fits the parameter type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

    long code();

    EventThread thread() default EventThread.MAIN_THREAD;
}

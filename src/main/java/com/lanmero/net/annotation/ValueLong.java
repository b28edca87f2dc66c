/*
 * Runtime-retained field annotation holding a long value plus min and max bounds, each 0 unless
 * given.
 */
package com.lanmero.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueLong {
    long value() default 0l;

    long min() default 0l;

    long max() default 0l;

}

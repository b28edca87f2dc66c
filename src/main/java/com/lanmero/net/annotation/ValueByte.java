/*
 * Runtime-retained field annotation holding a single byte value, which is 32 when not given.
 */
package com.lanmero.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueByte {
    byte value() default 32;
}

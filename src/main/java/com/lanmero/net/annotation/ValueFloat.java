/*
 * Runtime-retained field annotation holding a float value plus min and max bounds, each 0 unless
 * given.
 */
package com.lanmero.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueFloat {
    float value() default 0f;

    float min() default 0f;

    float max() default 0f;

}

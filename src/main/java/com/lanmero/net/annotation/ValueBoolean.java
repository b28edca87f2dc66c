/*
 * Runtime-retained field annotation holding a single boolean value, which is false when not given.
 */
package com.lanmero.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueBoolean {
    boolean value() default false;
}

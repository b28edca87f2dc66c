/*
 * Runtime-retained field annotation giving a list size, 10 by default, and an element class,
 * Object by default.
 */
package com.lanmero.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueList {
    int size() default 10;

    Class type() default Object.class;
}

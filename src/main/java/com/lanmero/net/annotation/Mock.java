/*
 * Runtime-retained annotation for types, carrying one string value that is empty unless given.
 */
package com.lanmero.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mock {
    String value() default "";
}

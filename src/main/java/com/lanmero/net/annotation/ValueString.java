/*
 * Runtime-retained field annotation for strings, carrying a value (empty by default), a kind from
 * the nested Type enum (DEFAULT unless set) and a length of 10 by default.
 */
package com.lanmero.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueString {

    enum Type{DEFAULT, PHONE, EMAIL, URL};

    String value() default "";

    Type type() default Type.DEFAULT;

    int length() default 10;
}

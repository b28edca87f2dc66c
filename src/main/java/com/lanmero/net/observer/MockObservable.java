/*
 * createMockObservable defers the work to subscription, and every subscription builds a fresh
 * object through create. create fills the declared fields of the class and of each superclass by
 * reflection, handing each field to fill. fill acts on the first @Value* annotation in its fixed
 * order of checks, and numeric results pass through setNumber, so one annotation can feed int,
 * long, float, double, short or String fields. A reflection failure, such as a class without a
 * no-argument constructor, becomes the Observable's error.
 */
package com.lanmero.net.observer;

import com.lanmero.net.annotation.ValueBoolean;
import com.lanmero.net.annotation.ValueByte;
import com.lanmero.net.annotation.ValueChar;
import com.lanmero.net.annotation.ValueDate;
import com.lanmero.net.annotation.ValueDouble;
import com.lanmero.net.annotation.ValueEntity;
import com.lanmero.net.annotation.ValueFloat;
import com.lanmero.net.annotation.ValueImage;
import com.lanmero.net.annotation.ValueInt;
import com.lanmero.net.annotation.ValueList;
import com.lanmero.net.annotation.ValueLong;
import com.lanmero.net.annotation.ValueString;
import com.lanmero.net.annotation.ValueTime;
import com.lanmero.net.annotation.ValueUrl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import io.reactivex.Observable;

/**
 * Stands in for a request whose data class carries @Mock: emits one instance of that class whose
 * fields are filled as their @Value* annotations describe. A fixed value is used as given; a
 * numeric min/max range gives a random number in it; an empty string value gives a random one of
 * the annotation's kind and length; @ValueList gives size elements; @ValueEntity fills the nested
 * object the same way. Fields without an annotation keep their defaults.
 */
public class MockObservable {

    /**
     * Unseeded, so the mock values differ from run to run.
     */
    private static final Random RANDOM = new Random();

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";

    public static <T> Observable<T> createMockObservable(final Class<T> clazz) {
        // fromCallable runs create only on subscription and turns any exception it throws into
        // onError.
        return Observable.fromCallable(new java.util.concurrent.Callable<T>() {
            @Override
            public T call() throws Exception {
                return create(clazz);
            }
        });
    }

    static <T> T create(Class<T> clazz) throws Exception {
        // String and the boxed types are answered directly, because they have no no-argument
        // constructor to build them by reflection. This is also what @ValueList elements of these
        // types get, for example Integer elements in 0 to 99.
        if (clazz == String.class) {
            return clazz.cast(letters(10));
        }
        if (clazz == Integer.class) {
            return clazz.cast(RANDOM.nextInt(100));
        }
        if (clazz == Long.class) {
            return clazz.cast((long) RANDOM.nextInt(100));
        }
        if (clazz == Double.class) {
            return clazz.cast(RANDOM.nextDouble());
        }
        if (clazz == Boolean.class) {
            return clazz.cast(RANDOM.nextBoolean());
        }
        java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
        // Lets a private constructor be used as well.
        constructor.setAccessible(true);
        T instance = constructor.newInstance();
        // Fields of the class itself are filled before those of its superclasses; Object
        // contributes none.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are skipped, so shared class state is never overwritten.
                if (!Modifier.isStatic(field.getModifiers())) {
                    fill(instance, field);
                }
            }
        }
        return instance;
    }

    private static void fill(Object target, Field field) throws Exception {
        // Needed for private fields, which set would otherwise refuse with IllegalAccessException.
        field.setAccessible(true);
        Class<?> type = field.getType();
        // If a field carries several @Value* annotations, only the first one in this chain is
        // used.
        if (field.isAnnotationPresent(ValueBoolean.class)) {
            field.set(target, field.getAnnotation(ValueBoolean.class).value());
        } else if (field.isAnnotationPresent(ValueByte.class)) {
            field.set(target, field.getAnnotation(ValueByte.class).value());
        } else if (field.isAnnotationPresent(ValueChar.class)) {
            field.set(target, field.getAnnotation(ValueChar.class).value());
        } else if (field.isAnnotationPresent(ValueInt.class)) {
            ValueInt v = field.getAnnotation(ValueInt.class);
            // Range bounds are inclusive: min 1 and max 5 give 1 + nextInt(5), so 1 to 5. When max
            // is not above min, value() is used instead.
            int value = v.max() > v.min() ? v.min() + RANDOM.nextInt(v.max() - v.min() + 1) : v.value();
            setNumber(target, field, value);
        } else if (field.isAnnotationPresent(ValueLong.class)) {
            ValueLong v = field.getAnnotation(ValueLong.class);
            // Gives the same inclusive range for longs by scaling nextDouble: min 10 and max 12
            // give 10 + trunc(r * 3), so 10, 11 or 12.
            long value = v.max() > v.min() ? v.min() + (long) (RANDOM.nextDouble() * (v.max() - v.min() + 1)) : v.value();
            setNumber(target, field, value);
        } else if (field.isAnnotationPresent(ValueFloat.class)) {
            ValueFloat v = field.getAnnotation(ValueFloat.class);
            // Float and double ranges include min but not max, since nextFloat and nextDouble stay
            // below 1.
            float value = v.max() > v.min() ? v.min() + RANDOM.nextFloat() * (v.max() - v.min()) : v.value();
            setNumber(target, field, value);
        } else if (field.isAnnotationPresent(ValueDouble.class)) {
            ValueDouble v = field.getAnnotation(ValueDouble.class);
            double value = v.max() > v.min() ? v.min() + RANDOM.nextDouble() * (v.max() - v.min()) : v.value();
            setNumber(target, field, value);
        } else if (field.isAnnotationPresent(ValueString.class)) {
            ValueString v = field.getAnnotation(ValueString.class);
            field.set(target, v.value().isEmpty() ? string(v.type(), v.length()) : v.value());
        } else if (field.isAnnotationPresent(ValueDate.class)) {
            String value = field.getAnnotation(ValueDate.class).value();
            // An empty value gives today's date in yyyy-MM-dd form.
            field.set(target, value.isEmpty()
                    ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) : value);
        } else if (field.isAnnotationPresent(ValueTime.class)) {
            long value = field.getAnnotation(ValueTime.class).value();
            // Zero means now, in epoch milliseconds.
            setNumber(target, field, value != 0 ? value : System.currentTimeMillis());
        } else if (field.isAnnotationPresent(ValueUrl.class)) {
            String value = field.getAnnotation(ValueUrl.class).value();
            field.set(target, value.isEmpty() ? string(ValueString.Type.URL, 10) : value);
        } else if (field.isAnnotationPresent(ValueImage.class)) {
            String value = field.getAnnotation(ValueImage.class).value();
            // An empty value gives a random URL followed by a random eight-letter .png name.
            field.set(target, value.isEmpty() ? string(ValueString.Type.URL, 10) + "/" + letters(8) + ".png" : value);
        } else if (field.isAnnotationPresent(ValueList.class)) {
            ValueList v = field.getAnnotation(ValueList.class);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < v.size(); i++) {
                // Each element is built separately, so elements of an entity type get their own
                // annotated values.
                list.add(create((Class<?>) v.type()));
            }
            field.set(target, list);
        } else if (field.isAnnotationPresent(ValueEntity.class)) {
            // The nested object's class is the field's declared type, built under the same
            // no-argument constructor rule.
            field.set(target, create(type));
        }
    }

    /**
     * Sets a number on a field of any numeric type, or of String type as its text.
     */
    private static void setNumber(Object target, Field field, Number value) throws Exception {
        // Field types not listed here, such as byte or char, keep their current value.
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(target, value.intValue());
        } else if (type == long.class || type == Long.class) {
            field.set(target, value.longValue());
        } else if (type == float.class || type == Float.class) {
            field.set(target, value.floatValue());
        } else if (type == double.class || type == Double.class) {
            field.set(target, value.doubleValue());
        } else if (type == short.class || type == Short.class) {
            field.set(target, value.shortValue());
        } else if (type == String.class) {
            // For example, an int 42 becomes "42" and a double 3.5 becomes "3.5".
            field.set(target, String.valueOf(value));
        }
    }

    private static String string(ValueString.Type type, int length) {
        switch (type) {
            case PHONE:
                // Always 11 digits starting with 1; the length argument is not used for phones.
                StringBuilder phone = new StringBuilder("1");
                for (int i = 1; i < 11; i++) {
                    phone.append(RANDOM.nextInt(10));
                }
                return phone.toString();
            case EMAIL:
                // length sets only the local part; the domain is five letters.
                return letters(length) + "@" + letters(5) + ".com";
            case URL:
                return "http://www." + letters(length) + ".com";
            default:
                return letters(length);
        }
    }

    private static String letters(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Letters are lowercase a to z only, and a length of 0 gives an empty string.
            sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }
}

/*
 * Wraps one shared Gson in synchronized methods that print failures rather than throw them.
 */
package com.lanmero.shuttlebus.util;

import com.google.gson.Gson;

public final class JsonUtils {

    private static Gson gson = new Gson();
    /**
     * If parsing fails, a new instance from the no-argument constructor is returned, or null if
     * that also fails.
     */
    public static synchronized <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return  gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return classOfT.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized String toJson(Object object) {
        // A serialization failure returns an empty string.
        String result = "";
        try {
            result = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

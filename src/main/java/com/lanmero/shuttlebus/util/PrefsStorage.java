/*
 * Stores objects as Gson JSON strings in one private SharedPreferences file, under caller-chosen
 * keys.
 */
package com.lanmero.shuttlebus.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanmero.shuttlebus.app.AppEngine;

import java.lang.reflect.Type;

public final class PrefsStorage {

    private static final SharedPreferences prefs =
            AppEngine.getInstance().getSharedPreferences("pref_storage", Context.MODE_PRIVATE);

    private static final Gson gson = new Gson();

    /**
     * Saving null removes the key. apply writes asynchronously, so true means only that the edit
     * was queued.
     */
    public static <T> boolean save(String key, T object) {
        if (object == null) {
            return remove(key);
        }
        String value = gson.toJson(object);
        if (value == null) {
            return false;
        }
        prefs.edit().putString(key, value).apply();
        return true;
    }

    public static <T> T load(String key, T defaultValue) {
        String value = prefs.getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // The JSON is read back as defaultValue's runtime class, so the default fixes the
            // type, and a generic default such as a list carries no element type. A null default
            // or a parse failure returns the default.
            return gson.fromJson(value, (Type) defaultValue.getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean remove(String key) {
        // commit writes synchronously and returns whether the write succeeded.
        return prefs.edit().remove(key).commit();
    }

    public static boolean contains(String key) {
        return prefs.contains(key);
    }
}

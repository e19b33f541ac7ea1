/*
 * Keeps settings in the private preferences file app_prefs. put picks the typed setter from the
 * value's class, and get picks the getter from the default's class.
 */
package com.ixvavik.mgmj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvavik.mgmj.App;

/**
 * The app's preferences. get returns a value of the default's type.
 */
public class SPUtils {
    private static final String FILE_NAME = "app_prefs";

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its String.valueOf text, e.g. a Double 2.5 as "2.5", so
            // it must be read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get right after this already sees the new value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Reached for a String or null default; a key that was never written returns that default.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}

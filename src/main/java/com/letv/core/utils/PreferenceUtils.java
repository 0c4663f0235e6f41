package com.letv.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings, kept in one preferences file of the application.
 */
public final class PreferenceUtils {

    private static final String NAME = "letv_core";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs() {
        return CoreInitializer.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}

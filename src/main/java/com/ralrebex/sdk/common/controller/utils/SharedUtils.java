package com.ralrebex.sdk.common.controller.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrebex.sdk.common.CommonAdApi;

/**
 * The preferences of the given name, opened on first use with the SDK's context.
 */
public class SharedUtils {

    public final String name;
    public SharedPreferences prefs;

    public SharedUtils(String name) {
        this.name = name;
    }

    public SharedPreferences prefs() {
        if (prefs == null) {
            prefs = CommonAdApi.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}

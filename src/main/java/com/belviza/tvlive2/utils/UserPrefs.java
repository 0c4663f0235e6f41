package com.belviza.tvlive2.utils;

import android.content.Context;

import com.belviza.base.util.PrefStore;

/**
 * The user's choices of the older version kept in "CONFIG".
 */
public class UserPrefs {
    private static UserPrefs instance;
    private final PrefStore config;

    private UserPrefs(Context context) {
        config = new PrefStore("CONFIG", context.getApplicationContext());
    }

    public static synchronized UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    /** 0: the box (remote control), 1: a phone or pad (touch), which has no boot start nor left/right keys. */
    public int getMode() {
        return config.getInt("MODE", 0);
    }
}

// A stand-in for MMKV (com.tencent.mmkv): the served mmkv-static keeps its data in a native
// library that does not load on the JVM of the build and its tests. Each MMKV id is kept in the
// app's SharedPreferences of that name (values as text, read back in the type asked for), with
// the members the code calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Returns the root folder of the stores, as MMKV does. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /** The store of that id; null before initialize. */
    public static MMKV mmkvWithID(String mmapID) {
        if (appContext == null) {
            return null;
        }
        return new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return encode(key, String.valueOf(value));
    }

    public String decodeString(String key) {
        return preferences.getString(key, null);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        String value = preferences.getString(key, null);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int decodeInt(String key, int defaultValue) {
        return (int) decodeLong(key, defaultValue);
    }

    public long count() {
        return preferences.getAll().size();
    }

    public String[] allKeys() {
        return preferences.getAll().keySet().toArray(new String[0]);
    }

    public void clearAll() {
        preferences.edit().clear().commit();
    }

    public MMKV clear() {
        clearAll();
        return this;
    }
}

/*
 * Stores string values and a last-update time in a SharedPreferences file named ad_u_ followed by
 * the app ID from AdTemplateManager. saveUAs replaces the whole file with a new map and time,
 * while saveUA adds or overwrites one key. getUA and getLastUpdateTime read the values back.
 */
package com.ralrebex.androidtv.lib.core.ad.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;

import java.util.Map;

public class UAPreference {
    public static final String TAG = "UAPreference";
    public static final String PREF_PREFIX = "ad_u_";

    public static final String LAST_UPDATE_KEY = "last_update_time";

    public static String getUA(String key) {
        try {
            // Mode 0 is MODE_PRIVATE, and the file name changes whenever the app ID changes.
            SharedPreferences pref = getContext3().getSharedPreferences(PREF_PREFIX
                    + AdTemplateManager.getInstance().getAppID(), 0);
            // An absent key returns "". The method returns null only when the lookup throws, and
            // the exception message is logged first.
            return pref.getString(key, "");
        } catch (Exception e) {
            logMessage(e.getMessage());
        }

        return null;
    }

    public static long getLastUpdateTime() {
        SharedPreferences sharedPreferences = getContext3().getSharedPreferences(PREF_PREFIX + AdTemplateManager.getInstance().getAppID(), 0);
        // A return of 0 means no update time has been saved in this file.
        return sharedPreferences.getLong(LAST_UPDATE_KEY, 0);
    }

    public static void logMessage(String msg) {
        AdTemplateManager.getInstance().getLog().d(TAG, msg);
    }

    public static Context getContext3() {
        return AdTemplateManager.getInstance().getContext();
    }

    public static void saveUAs(Map<String, String> uaMap, long preUpdateTime) {
        // A null or empty map leaves both the stored values and the time untouched.
        if (null == uaMap || uaMap.size() <= 0)
            return;

        SharedPreferences pref = getContext3().getSharedPreferences(PREF_PREFIX + AdTemplateManager.getInstance().getAppID(), 0);
        SharedPreferences.Editor editor = pref.edit();
        // The clear is applied before the puts in the same commit, so keys missing from the new
        // map are removed.
        editor.clear();

        for (Map.Entry<String, String> item: uaMap.entrySet()) {
            editor.putString(item.getKey(), item.getValue());
        }
        editor.putLong(LAST_UPDATE_KEY, preUpdateTime);
        // commit writes synchronously on the caller's thread.
        editor.commit();
    }

    public static void saveUA(String key, String value) {
        // An empty key or value is ignored, so saveUA never stores an empty string.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            return;

        SharedPreferences pref = getContext3().getSharedPreferences(PREF_PREFIX + AdTemplateManager.getInstance().getAppID(), 0);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(key, value);
        editor.commit();
    }


}

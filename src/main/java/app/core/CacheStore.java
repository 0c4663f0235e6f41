/*
 * Keeps string values in a private SharedPreferences file, with each value wrapped in a JSON
 * object that also stores an absolute expiry time under expire_ts. The put methods turn a lifetime
 * given in milliseconds into that absolute time. The value -1 is kept as it is and marks an entry
 * that never expires. getCacheValue returns the data field only while the entry is still live, and
 * it deletes the entry on the first read after it expires.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存工具类
 *
 */
public final class CacheStore {

    public CacheStore(Application application, String key) {
        this.prefs = application.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /**
     * Returns null in these cases: the key is missing, the entry has expired, expire_ts is 0 or
     * absent (optLong then gives 0), or parsing fails. Every Throwable is swallowed.
     */
    public final String getCacheValue(String key) {
        SharedPreferences.Editor edit;
        try {
            if (this.prefs != null) {
                String string = this.prefs.getString(key, null);
                if (string != null) {
                    JSONObject json = new JSONObject(string);
                    long optLong = json.optLong("expire_ts");
                    // expire_ts 为 -1 表示永不过期
                    if (optLong == -1 || (optLong > 0 && System.currentTimeMillis() < optLong)) {
                        return json.optString("data");
                    }
                    // The expired entry is removed with apply(), so a later read no longer finds
                    // the key.
                    if (this.prefs != null && (edit = this.prefs.edit()) != null) {
                        SharedPreferences.Editor remove = edit.remove(key);
                        if (remove != null) {
                            remove.apply();
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Stores the entity's own JSON with expire_ts added to it. getCacheValue reads only the data
     * field, so an entity without one reads back as an empty string.
     */
    public final void putCacheJson(String key, JsonConvertible entity, long expire) throws JSONException {
        JSONObject json = entity.toJson();
        // Example: an expire of 60000 at time T is stored as T + 60000, and -1 is stored
        // unchanged. An expire of 0 stores the current time, which has already passed by the next
        // read.
        if (expire != -1) {
            expire += System.currentTimeMillis();
        }
        json.put("expire_ts", expire);
        SharedPreferences.Editor edit;
        if (this.prefs != null && (edit = this.prefs.edit()) != null) {
            SharedPreferences.Editor putString = edit.putString(key, json.toString());
            if (putString != null) {
                putString.apply();
            }
        }
    }

    public final void putCacheValue(String key, String value, long expire) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("data", value);
        if (expire != -1) {
            expire += System.currentTimeMillis();
        }
        json.put("expire_ts", expire);
        SharedPreferences.Editor edit;
        if (this.prefs != null && (edit = this.prefs.edit()) != null) {
            SharedPreferences.Editor putString = edit.putString(key, json.toString());
            if (putString != null) {
                putString.apply();
            }
        }
    }

    public SharedPreferences prefs;
}

package com.ralrebex.localserver.msg.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.msg.protobuf.AppSocketProto;
import com.ralrebex.localserver.msg.protobuf.RalrebexSocketProto;

import java.util.Map;

/**
 * The config that the cloud sends (message 1005, a KVPair), kept in preferences. "__ts" is the
 * time of the config.
 */
public class ConfigHelper {

    public static final String TAG = "ConfigHelper";
    public static final String PREFS_NAME = "local_server_config";
    public static final String KEY_TS = "__ts";

    public static ConfigHelper instance;
    public SharedPreferences prefs;

    public ConfigHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigHelper(context);
        }
        return instance;
    }

    public String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putMap(Map<String, String> map) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * The time of the stored config, 0 when none is stored.
     */
    public long getConfigTime() {
        try {
            return Long.parseLong(get(KEY_TS, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The items of a config message, or null when its data is no KVPair.
     */
    public Map<String, String> parseConfigMap(AppSocketProto.AppSocket appSocket) {
        if (appSocket == null || appSocket.getData() == null) {
            return null;
        }
        try {
            return RalrebexSocketProto.KVPair.parseFrom(appSocket.getData()).getItemsMap();
        } catch (Exception e) {
            LogUtils.e(TAG, "parseConfigMap: " + e);
            return null;
        }
    }
}

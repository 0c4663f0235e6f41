package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SharedPrefsMapStore {

    /**
     * 从 SharedPreferences 加载一个以 Long 为 key 的 Map。
     * Load a Map keyed by Long ids from SharedPreferences.
     *
     * @param prefsName SharedPreferences 文件名 / prefs file name
     * @param key SP key 值 / key within the file
     */
    public Map<Long, DeepLinkRecord> loadMap(String prefsName, String key) {
        // LinkedHashMap keeps the order the JSON keys were read in. Any failure, such as a key
        // that is not a number, returns only the entries read before it.
        Map<Long, DeepLinkRecord> map = new LinkedHashMap<>();
        try {
            SharedPreferences sp = AdExpConfig.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String text = sp.getString(key, "");
            if (!TextUtils.isEmpty(text)) {
                JSONObject json = new JSONObject(text);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    JSONObject value = json.optJSONObject(k);
                    // Keys whose value is not a JSON object are skipped.
                    if (value != null) {
                        map.put(Long.valueOf(k), DeepLinkRecord.fromJson(value));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 将以 Long 为 key 的 Map 持久化到 SharedPreferences。
     * Persist a Map keyed by Long ids to SharedPreferences.
     *
     * @param prefsName SharedPreferences 文件名 / prefs file name
     * @param key SP key 值 / key within the file
     */
    public void saveMap(String prefsName, String key, Map<Long, DeepLinkRecord> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Long, DeepLinkRecord> entry : map.entrySet()) {
                if (entry != null) {
                    json.put(String.valueOf(entry.getKey()), entry.getValue().toJson());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even after a failure above, so it stores whatever entries were added before
        // the error.
        SharedPreferences sp = AdExpConfig.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sp.edit().putString(key, json.toString()).apply();
    }
}

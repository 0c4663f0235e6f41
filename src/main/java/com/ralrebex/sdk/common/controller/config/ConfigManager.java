/*
 * Loads remote configuration and keeps a persisted name-to-id map in step with it. init creates
 * the SharedPreferences-backed TvNameStore and starts a RequestConfigTask with the stored update
 * time. The task reports back through onConfigCallback. On a non-null result, that method replaces
 * config and productID, pushes the cache interval to CommonAdApi, merges the received name/id
 * pairs into the stored map, persists the result and rebuilds tvMap from it. It then reports
 * success or failure to the registered IConfigManagerCallback. Until a successful callback,
 * getConfig and getTvNameIdMap return null.
 */
package com.ralrebex.sdk.common.controller.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.model.ConfigInfo;
import com.ralrebex.sdk.common.utils.BiMap;
import com.ralrebex.sdk.common.utils.ListBiMap;
import com.ralrebex.device.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager implements RequestConfigTask.IConfigCallback {

    /**
     * Replaced as a whole on every successful callback, so readers never see a half-updated map.
     */
    public IConfig config;
    public int productID;
    /**
     * Created in init and used in onConfigCallback, so init must run before any callback arrives.
     */
    public TvNameStore tvNameIDMap;
    public BiMap<String, String> tvMap;
    public IConfigManagerCallback configManagerCallback;

    public IConfig getConfig() {
        return config;
    }

    public int getProductId() {
        return productID;
    }

    public BiMap<String, String> getTvNameIdMap() {
        return tvMap;
    }

    /**
     * Building TvNameStore reads CommonAdApi's context, so CommonAdApi must already hold one. The
     * stored update time (0 on first run) goes out as the request's ltu value.
     */
    public void init(IConfigManagerCallback cb) {
        LogUtils.d("ConfigManager", "init...");
        configManagerCallback = cb;
        tvNameIDMap = new TvNameStore();
        new RequestConfigTask(this, tvNameIDMap.getUpdateTime()).execute();
    }

    @Override
    public void onConfigCallback(ConfigInfo configInfo) {
        LogUtils.d("ConfigManager", "onConfigCallback, configInfo = " + configInfo);

        // Stays false for a null result; config, productID and tvMap then keep their previous
        // values.
        boolean callbackParam = false;
        if (configInfo != null) {
            config = new MapConfig(configInfo.configs);
            productID = configInfo.productID;
            CommonAdApi.getInstance().setCacheInterval(configInfo.cacheInterval);

            Map<String, String> tvNameIDs = configInfo.tvNameIDs;
            // Stored entries are loaded, overwritten by the received ones on equal keys, saved,
            // and only then turned into the bimap.
            Map<String, String> mergedTvNameIds = tvNameIDMap.saveMerged(configInfo.timeStamp, tvNameIDs);
            ListBiMap<String, String> listBiMap = new ListBiMap<>(mergedTvNameIds);
            tvMap = listBiMap;

            callbackParam = true;
        }

        if (configManagerCallback != null) {
            configManagerCallback.onConfigCallback(callbackParam);
        }
    }

    /**
     * A null map becomes an empty HashMap, so both lookups can call configs.get without a null
     * check.
     */
    public static class MapConfig implements IConfig {
        public Map<String, String> configs;

        public MapConfig(Map<String, String> configs) {
            this.configs = configs;
            if (this.configs == null) {
                this.configs = new HashMap<>();
            }
        }

        @Override
        public String getParam(String key) {
            if (TextUtils.isEmpty(key)) {
                return null;
            }

            return configs.get(key);
        }

        /**
         * An empty stored value counts as missing: with "timeout" mapped to "",
         * getParam("timeout", "30") returns "30".
         */
        @Override
        public String getParam(String key, String defaultValue) {
            if (TextUtils.isEmpty(key)) {
                return defaultValue;
            }

            String value = configs.get(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }

            return defaultValue;
        }
    }

    // Persists the tv name to id map, stored as "key@@value###key@@value###..."
    public static class TvNameStore {

        public static final String PREFS_NAME = "tv_name_id_map";
        public static final String UPDATE_TIME_KEY = "update_time";
        public static final String TV_NAME_ID_KEY = "tv_name_id";
        /**
         * Returned by getUpdateTime when nothing has been saved yet.
         */
        public static final long DEFAULT_UPDATE_TIME = 0;
        public static final String ENTRY_SEPARATOR = "###", KEY_VALUE_SEPARATOR = "@@";

        public SharedPreferences prefs;

        public TvNameStore() {
            this.prefs = CommonAdApi.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        public long getUpdateTime() {
            return prefs.getLong(UPDATE_TIME_KEY, DEFAULT_UPDATE_TIME);
        }

        public Map<String, String> loadTvNameIdMap() {
            final String tvNameIdSerialized = prefs.getString(TV_NAME_ID_KEY, "");
            return deserializeMap(tvNameIdSerialized);

        }

        /**
         * An updateTime of 0 is replaced by the current wall-clock time. commit writes
         * synchronously, so the calling thread waits for the disk write.
         */
        public Map<String, String> saveMerged(final long updateTime, final Map<String, String> partialTvNameIdMap) {
            final Map<String, String> originalTvNameIdMap = loadTvNameIdMap();
            final Map<String, String> mergedTvNameIdMap = mergeMaps(originalTvNameIdMap, partialTvNameIdMap);
            final long updateTimeToSave = updateTime == 0 ? System.currentTimeMillis() : updateTime;
            prefs.edit().putLong(UPDATE_TIME_KEY, updateTimeToSave).putString(TV_NAME_ID_KEY, serializeMap(mergedTvNameIdMap)).commit();

            return mergedTvNameIdMap;
        }

        /**
         * Mutates and returns the loaded map. For example, original {a=1, b=2} merged with partial
         * {b=3} gives {a=1, b=3}.
         */
        private Map<String, String> mergeMaps(final Map<String, String> originalTvNameIdMap, final Map<String, String> partialTvNameIdMap) {
            final Map<String, String> partialMap = (partialTvNameIdMap != null ? partialTvNameIdMap : new HashMap<String, String>());
            final Map<String, String> originalMap = (originalTvNameIdMap != null ? originalTvNameIdMap : new HashMap<String, String>());

            originalMap.putAll(partialMap);

            return originalMap;
        }

        private String serializeMap(Map<String,String> map)    {
            if(map == null)    {
                return "";
            }

            final StringBuffer buffer = new StringBuffer();
            for(final Map.Entry<String, String> entry: map.entrySet()) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                final String keyToSave = (key == null ? "" : key);
                final String valueToSave = (value == null ? "" : value);
                buffer.append(keyToSave).append(KEY_VALUE_SEPARATOR).append(valueToSave).append(ENTRY_SEPARATOR);
            }

            return buffer.toString() != null ? buffer.toString() : "";
        }
        /**
         * split drops trailing empty strings, so the final "###" adds no entry. Any part that does
         * not split into exactly two pieces is skipped. For example, "a@@###" yields {} because
         * "a@@".split("@@") is ["a"]. An empty input likewise yields an empty map.
         */
        private Map<String, String> deserializeMap(final String entriesString) {
            final Map<String, String> map = new HashMap<>();

            if (entriesString == null) {
                return map;
            }

            final String[] entriesStringArr = entriesString.split(ENTRY_SEPARATOR);
            if (entriesStringArr != null && entriesStringArr.length > 0) {
                for (final String entryStr : entriesStringArr) {
                    final String[] keyValueStrArr = entryStr.split(KEY_VALUE_SEPARATOR);
                    if(keyValueStrArr != null && keyValueStrArr.length == 2) {
                        final String key = keyValueStrArr[0];
                        final String value = keyValueStrArr[1];
                        final String keyToSave = (key == null ? "" : key);
                        final String valueToSave = (value == null ? "" : value);
                        map.put(keyToSave, valueToSave);
                    }

                }
            }
            return map;
        }
    }

    /**
     * result is true only when a non-null ConfigInfo reached ConfigManager.
     */
    public static interface IConfigManagerCallback {

        void onConfigCallback(boolean result);
    }
}

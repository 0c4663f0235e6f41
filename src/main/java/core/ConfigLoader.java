package core;

import android.content.Context;

import org.json.JSONObject;

import common.HttpHelper;
import common.PrefsHelper;
import common.ServerConfig;

/**
 * Loads the cloud config and keeps the values that ConfigCenter reads.
 */
public class ConfigLoader {
    private static ConfigLoader instance;
    public Context context;

    public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigLoader();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void load() {
        HttpHelper.getJson(ServerConfig.getInstance().host() + "/api/v1/cloudConfig", json -> {
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return;
            }
            PrefsHelper prefs = PrefsHelper.app();
            prefs.putString("config_ad_id", data.optString("adId", ""));
            if (data.has("checkInterval")) {
                prefs.putLong("config_check_interval", data.optLong("checkInterval"));
            }
            if (data.has("popupRefreshInterval")) {
                prefs.putLong("config_popup_refresh_interval", data.optLong("popupRefreshInterval"));
            }
            prefs.putBoolean("config_flag_enabled", data.optBoolean("flagEnabled", false));
        });
    }
}

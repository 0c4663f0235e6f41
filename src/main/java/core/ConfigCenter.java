package core;

import common.PrefsHelper;

/**
 * The screen's timing and ad settings from the cloud config, with their defaults.
 */
public class ConfigCenter {
    private static final ConfigCenter instance = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return instance;
    }

    public String getAdId() {
        return PrefsHelper.app().getString("config_ad_id", "");
    }

    public long getCheckInterval() {
        return PrefsHelper.app().getLong("config_check_interval", 10 * 60 * 1000L);
    }

    public long getMenuReturnWindow() {
        return PrefsHelper.app().getLong("config_menu_return_window", 60 * 1000L);
    }

    public long getPopupRefreshInterval() {
        return PrefsHelper.app().getLong("config_popup_refresh_interval", 30 * 60 * 1000L);
    }

    public boolean isFlagEnabled() {
        return PrefsHelper.app().getBoolean("config_flag_enabled", false);
    }

    public ConfigData getConfigData() {
        ConfigData data = new ConfigData();
        data.doc_looplogin = PrefsHelper.app().getString("config_doc_looplogin", "");
        return data;
    }

    /**
     * Texts of the cloud config.
     */
    public static class ConfigData {
        public String doc_looplogin;

        public String getDoc_looplogin() {
            return doc_looplogin;
        }
    }
}

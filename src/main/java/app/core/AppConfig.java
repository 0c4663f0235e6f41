package app.core;

public class AppConfig {
    public static boolean isEnabled;
    public static boolean isDebugBuild;
    public static String appKey;
    public static String appSecret;
    public static int versionCode;
    public static int appCode;
    public static String appVersion;
    public static AppConfigListener callback;

    public static void init(String appVer, String key, String secret, int code, int pcode, String marketChannelName, String buildType) {
        appVersion = appVer;
        appKey = key;
        appSecret = secret;
        versionCode = code;
        appCode = pcode;
        // Only "debug" and "alpha" count as debug builds; any other or null buildType gives false.
        isDebugBuild = "debug".equals(buildType) || "alpha".equals(buildType);
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static boolean isDebugBuild() {
        return isDebugBuild;
    }

    public static String marketChannel;

    public static String getMarketChannel() {
        // Cached after the first lookup; new_code_id wins over market_channel. A result
        // StringUtils2.isEmpty rejects is looked up again next call.
        if (StringUtils2.isEmpty(marketChannel)) {
            SettingsHolder holder = SettingsHolder.instance;
            PrefStore store = holder.store;
            String channel = "";
            // Without a store the channel stays empty.
            if (store != null) {
                String codeId = store.preferences.getString("new_code_id", "");
                channel = StringUtils2.isEmpty(codeId) ? holder.store.preferences.getString("market_channel", "") : codeId;
            }
            marketChannel = channel;
        }
        return marketChannel;
    }

    public static void setCallback(AppConfigListener callback) {
        AppConfig.callback = callback;
    }

    public static boolean isRegistered;

    /**
     * Restricted builds leave out the discovery channels (karaoke, album, drama, life, sports)
     * and list albums by the caller's type.
     */
    public static boolean restrictedMode;

    /**
     * Builds that set it stamp the exit ads' open times with the device clock instead of the
     * server's.
     */
    public static boolean useLocalTime;

    public static boolean isRestrictedMode() {
        return restrictedMode;
    }

    /**
     * True only for the "com.example.tvapp" build.
     */
    public static boolean isTargetApp() {
        return "com.example.tvapp".equals(appKey);
    }
}

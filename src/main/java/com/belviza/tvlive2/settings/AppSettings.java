package com.belviza.tvlive2.settings;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.base.util.AppUtils;
import com.belviza.base.util.PrefStore;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The older version's user settings, kept in the "CONFIG" preferences: the custom server, boot
 * behaviour, market channel and display switches.
 */
public class AppSettings {

    private final Context context;
    private final PrefStore store;

    private AppSettings(Context context) {
        this.context = context.getApplicationContext();
        store = new PrefStore(this.context, "CONFIG", Context.MODE_MULTI_PROCESS);
    }

    /**
     * The settings of the context's app; they are read from the preferences on each call.
     */
    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    /**
     * The server address the user set (by provider, USB server.txt or the settings); "" for none.
     */
    public String getCustomServer() {
        return store.getString("CUSTOM_SERVER", "");
    }

    public void setCustomServer(String server) {
        store.putString("CUSTOM_SERVER", server);
    }

    /**
     * Whether the app starts after the device boots.
     */
    public boolean isAutoBoot() {
        return store.getBoolean("AUTO_BOOT", false);
    }

    public void setAutoBoot(boolean autoBoot) {
        store.putBoolean("AUTO_BOOT", autoBoot);
    }

    public boolean isBootLaunchEnabled() {
        return isAutoBoot();
    }

    public void setBootLaunchEnabled(boolean enabled) {
        setAutoBoot(enabled);
    }

    public boolean isBootStartEnabled() {
        return isAutoBoot();
    }

    /**
     * Whether the dialog that offers starting with the device is still to be shown.
     */
    public boolean isBootPromptEnabled() {
        return store.getBoolean("BOOT_PROMPT", true);
    }

    public void setBootPromptEnabled(boolean enabled) {
        store.putBoolean("BOOT_PROMPT", enabled);
    }

    /**
     * The market the build is published in, from the manifest's UMENG_CHANNEL.
     */
    public String getMarketChannel() {
        String channel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
        return channel == null ? "" : channel;
    }

    public int getMarketIndex() {
        return store.getInt("MARKET_INDEX", 0);
    }

    public void setMarketIndex(int index) {
        store.putInt("MARKET_INDEX", index);
    }

    public boolean isCrumbIconDisabled() {
        return store.getBoolean("CRUMB_ICON_DISABLED", false);
    }

    public String getStartRecommendImageKey() {
        return store.getString("START_RECOMMEND_IMAGE", "");
    }

    /**
     * The channel list in use (0 the official one).
     */
    public int getDataSource() {
        return store.getInt("DATA_SOURCE", 0);
    }

    /**
     * The picture of the address is in the image loader's disk cache.
     */
    public boolean hasCachedImage(String url) {
        return !TextUtils.isEmpty(url) && ImageLoader.getInstance().getDiskCache().get(url).exists();
    }
}

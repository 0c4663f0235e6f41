/*
 * Singleton that reads app settings from three preference stores, plus location ids fetched by
 * reflection from a loaded plugin class. init(Context) creates the stores and must run before any
 * getter or setter that uses configPrefs or liveConfigPrefs without a null check; the equity
 * setters and the server-time methods check for null instead. Server time is the local clock
 * corrected by an offset stored in spider_prefs.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class AppConfigManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the stores stay
     * null until init runs.
     */
    public static AppConfigManager instance = new AppConfigManager();
    public PrefStore liveConfigPrefs;
    public PrefStore configPrefs;
    public static volatile long startTime;
    public PrefStore spiderPrefs;

    public static AppConfigManager getInstance() {
        return instance;
    }

    public String getCityId() {
        String city = "";
        // Calls the static getCityID on the plugin class (null target); returns the empty string
        // when no plugin is loaded or the call throws, and the throwable is logged.
        PluginHolder holder = PluginInvoker2.pluginHolder;
        if (holder != null && holder.pluginClass != null) {
            try {
                city = (String) AppUtils.invokeMethod((Object) null, holder.pluginClass, "getCityID", new Object[0]);
            } catch (Throwable e) {
                Log.e("PluginInvoker", "", e);
            }
        }
        return city;
    }

    public String getCountryId() {
        String country = "";
        PluginHolder holder = PluginInvoker2.pluginHolder;
        if (holder != null && holder.pluginClass != null) {
            try {
                country = (String) AppUtils.invokeMethod((Object) null, holder.pluginClass, "getCountryID", new Object[0]);
            } catch (Throwable e) {
                Log.e("PluginInvoker", "", e);
            }
        }
        return country;
    }

    public int getDisplayMode() {
        return this.configPrefs.preferences.getInt("display_mode", 0);
    }

    public int getLrSetting() {
        return this.configPrefs.preferences.getInt("lr_setting", 0);
    }

    public long getDiffServerTime() {
        if (this.spiderPrefs != null) {
            return this.spiderPrefs.preferences.getLong("diff_server_time", 0L);
        }
        return 0L;
    }

    public long getServerTimeMillis() {
        // Debug builds use the raw local clock; otherwise the stored offset is added, e.g. an
        // offset of 1500 and a local clock of 1,000,000 ms give 1,001,500 ms. Before init,
        // spiderPrefs is null and the local clock is returned.
        if (!AppConfig.isDebugBuild && this.spiderPrefs != null) {
            return this.spiderPrefs.preferences.getLong("diff_server_time", 0) + System.currentTimeMillis();
        }
        return System.currentTimeMillis();
    }

    public String getRegionId() {
        String region = "";
        PluginHolder holder = PluginInvoker2.pluginHolder;
        if (holder != null && holder.pluginClass != null) {
            try {
                region = (String) AppUtils.invokeMethod((Object) null, holder.pluginClass, "getRegionID", new Object[0]);
            } catch (Throwable e) {
                Log.e("PluginInvoker", "", e);
            }
        }
        return region;
    }

    public int getUpDownKeySetting() {
        return this.configPrefs.preferences.getInt("up_down_key_setting", 0);
    }

    public boolean isAutoStart() {
        return this.liveConfigPrefs.preferences.getBoolean("auto_start", false);
    }

    /**
     * Whether the touch gesture guide is still to be shown on the live screen.
     */
    public boolean isShowGestureGuide() {
        // Defaults to true, so the guide shows until setShowGestureGuide(false) has been saved.
        return this.liveConfigPrefs.preferences.getBoolean("show_gesture_guide", true);
    }

    public void setShowGestureGuide(boolean show) {
        this.liveConfigPrefs.editor.putBoolean("show_gesture_guide", show).apply();
    }

    public boolean isCustomCategoryTipShown() {
        return this.liveConfigPrefs.preferences.getBoolean("custom_category_showed_tip", false);
    }

    public void init(Context context) {
        // Each store is created only while it is still null, so repeated init calls keep the
        // stores built from the first context.
        if (this.liveConfigPrefs == null) {
            this.liveConfigPrefs = new PrefStore(context, "LIVE_CONFIG", 0);
        }
        if (this.configPrefs == null) {
            this.configPrefs = new PrefStore(context, "CONFIG", 0);
        }
        if (this.spiderPrefs == null) {
            this.spiderPrefs = new PrefStore(context, "spider_prefs", 0);
        }
    }

    public void setPreGwEquity(boolean isEquity) {
        if (this.liveConfigPrefs != null) {
            this.liveConfigPrefs.editor.putBoolean("pre_is_gw_equity", isEquity).apply();
        }
    }

    public boolean isBootWindowAction(String action) {
        // True for the boot-completed action, or for any action while uptime is 20,000 to 90,000
        // ms inclusive; e.g. uptime 45,000 gives true for every action, uptime 100,000 only for
        // the boot action.
        return "android.intent.action.BOOT_COMPLETED".equals(action) || (SystemClock.uptimeMillis() <= 90000 && SystemClock.uptimeMillis() >= 20000);
    }

    public void setDisplayMode(int displayMode) {
        this.configPrefs.editor.putInt("display_mode", displayMode).apply();
    }

    public void setPreAdEquity(boolean isEquity) {
        if (this.liveConfigPrefs != null) {
            this.liveConfigPrefs.editor.putBoolean("pre_is_ad_equity", isEquity).apply();
        }
    }
}

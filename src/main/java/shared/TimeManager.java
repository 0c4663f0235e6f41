package shared;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppConfigManager;
import common.PrefsHelper;

/**
 * The server time of the newer screen and its key settings store: the arrow-key mode of Up/Down,
 * the channel-key mode, the lite and simple modes and the traffic tip, and the strings kept by
 * key.
 */
public class TimeManager {
    private static final TimeManager instance = new TimeManager();
    public boolean pendingPopup;
    public boolean adEnabled = true;
    public boolean flag;
    public long popupShownTime;

    public static TimeManager getInstance() {
        return instance;
    }

    private static PrefsHelper prefs() {
        return PrefsHelper.app();
    }

    /**
     * The server's time in milliseconds (the device's until the server answered).
     */
    public long currentTimeMillis() {
        AppConfigManager config = AppConfigManager.instance;
        return config == null ? System.currentTimeMillis() : config.getServerTimeMillis();
    }

    public long currentTime() {
        return currentTimeMillis();
    }

    public long getCurrentTime() {
        return currentTimeMillis();
    }

    public long getServerTime() {
        return currentTimeMillis();
    }

    public long getTime() {
        return currentTimeMillis();
    }

    public long getNow() {
        return currentTimeMillis();
    }

    public long now() {
        return currentTimeMillis();
    }

    /**
     * How far back time-shift reaches: the look-back hours of the switch config before now.
     */
    public long getLimitTime() {
        return currentTimeMillis() - prefs().getLong("time_shift_hours", 24) * 3600 * 1000L;
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().putString(key, value);
    }

    public int getArrowMode() {
        return prefs().getInt("arrow_mode", 0);
    }

    public void setArrowMode(int mode) {
        prefs().putInt("arrow_mode", mode);
    }

    public int getChannelKeyMode() {
        return prefs().getInt("channel_key_mode", 0);
    }

    public boolean isLiteMode() {
        return prefs().getBoolean("lite_mode", false);
    }

    public boolean isSimpleMode() {
        return prefs().getBoolean("simple_mode", false);
    }

    public boolean isTrafficTipEnabled() {
        return prefs().getBoolean("traffic_tip", true);
    }

    public boolean isMobileDataReminderOn() {
        return prefs().getBoolean("mobile_data_reminder", true);
    }

    public boolean hasPending() {
        return pendingPopup;
    }

    public void onPopupShown() {
        pendingPopup = false;
        popupShownTime = currentTimeMillis();
    }

    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void reset() {
        pendingPopup = false;
        flag = false;
    }

    public void clear() {
        reset();
        adEnabled = true;
    }
}

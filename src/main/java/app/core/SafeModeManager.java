/*
 * Stores the last played channel and its time in a preference store and decides whether a new play
 * of the same channel falls within a configurable safe window. It can also clear the stored launch
 * time.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.config.GlobalSwitchConfig;

public class SafeModeManager {
    public static SafeModeManager instance;
    public PrefStore prefs;
    public Context context;

    public SafeModeManager(Context context) {
        this.context = context;
        if (prefs == null) {
            prefs = new PrefStore(context, "safe_mode_config", 0);
        }
    }

    /**
     * Lazily creates one shared manager. The context from the first call is kept; contexts passed
     * later are ignored.
     */
    public static SafeModeManager getInstance(Context c) {
        if (instance == null) {
            synchronized (SafeModeManager.class) {
                if (instance == null) {
                    instance = new SafeModeManager(c);
                }
            }
        }
        return instance;
    }


    public void clearPlaybackRecord() {
        prefs.editor.remove("play_time").apply();
        prefs.editor.remove("play_channel").apply();
    }

    /**
     * True only when all of these hold: channelId is non-empty, timestamp is positive, the window
     * is positive, both stored keys exist, the channel matches, and 0 < timestamp minus last time
     * < window in milliseconds. Example: a 60 s window, a stored time of 1,000,000 ms and a
     * timestamp of 1,030,000 give 30,000 < 60,000, so the result is true.
     */
    public boolean isInSafeWindow(String channelId, long timestamp) {
        if (!StringUtils2.isEmpty(channelId) && timestamp > 0) {
            GlobalSwitchConfig switchConfig = GlobalSwitchConfig.getInstance(context);
            // 安全模式时长，单位秒。
            long safeWindow = switchConfig.prefs.preferences.getInt("play_safe_config", 60);

            if (safeWindow <= 0L) {//时长不大于0时清除记录并不进入安全模式
                clearPlaybackRecord();
                return false;
            } else if (prefs.preferences.contains("play_time") && prefs.preferences.contains("play_channel")) {
                String lastChannel = prefs.preferences.getString("play_channel", "");
                safeWindow *= 1000L;//再转成毫秒
                long lastPlayTime = prefs.preferences.getLong("play_time", 0L);
                if (channelId.equals(lastChannel) && lastPlayTime > 0L) {
                    long elapsed = timestamp - lastPlayTime;//时间戳相减
                    // A gap that is not positive, such as a timestamp no later than the stored
                    // one, counts as outside the window.
                    if (elapsed <= 0L || elapsed >= safeWindow) {
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    public void clearLaunchTime() {
        if (prefs.preferences.contains("launch_time")) {
            prefs.editor.remove("launch_time").apply();
        }
    }


}

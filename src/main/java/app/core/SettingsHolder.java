package app.core;

import android.content.Context;

/**
 * The process-wide settings store: the market channel of the build and the launch statistics
 * (launch count, install time, restores, watch time). init runs once from the Application; until
 * then store is null and the getters answer 0.
 */
public class SettingsHolder {
    public static SettingsHolder instance = new SettingsHolder();
    public PrefStore store;

    public static SettingsHolder getInstance() {
        return instance;
    }

    /**
     * Opens the store and records the build's market channel unless one is stored already.
     */
    public void init(Context context, String marketChannel) {
        if (store == null) {
            store = new PrefStore(context, "SETTINGS", 0);
        }
        if (!store.preferences.contains("market_channel")) {
            store.editor.putString("market_channel", marketChannel).apply();
        }
    }

    public int getLaunchTimes() {
        return store == null ? 0 : store.preferences.getInt("launch_times", 0);
    }

    public long getInstallTime() {
        return store == null ? 0L : store.preferences.getLong("install_time", 0L);
    }

    public int getRestoreTimes() {
        return store == null ? 0 : store.preferences.getInt("restore_times", 0);
    }

    public long getWatchDuration() {
        return store == null ? 0L : store.preferences.getLong("watch_duration", 0L);
    }
}

/*
 * Parses numeric play settings from a config response on a background thread and writes each one
 * to the stored preferences.
 */
package app.core;

import com.ralredor.tvcore.player.PlayConfigResponse;

/**
 * 保存配置的任务 - 异步
 */
public class PlayConfigSaveTask extends AsyncTaskBase {

    public final ConfigHolder dataStore;
    public final PlayConfigResponse response;

    public PlayConfigSaveTask(ConfigHolder dataStore, PlayConfigResponse response) {
        this.dataStore = dataStore;
        this.response = response;
    }

    @Override
    public Object doInBackgroundSafely() {
        // ==========  解析数据  ==========
        // 时移与热门延迟
        try {
            // Each value is applied as soon as it is written, so if a later string fails to parse,
            // the values already written in this block stay saved and the rest of the block is
            // skipped.
            dataStore.prefs.editor.putLong("sceShiftTime",
                    Long.parseLong(response.getShortVideoSceTimeShift())).apply();
            dataStore.prefs.editor.putLong("tvbusShiftTime",
                    Long.parseLong(response.getShortVideoTvbusTimeShift())).apply();
            dataStore.prefs.editor.putLong("show_hot_delay",
                    Long.parseLong(response.getShowHotDelay())).apply();
        } catch (NumberFormatException e) {
            Logger2.error("PlayConfig", "SHOW_HOT_DELAY error");
        }

        // Kept in its own try so a bad time-shift or delay value does not stop this setting from
        // being saved.
        try {
            // 专属自动试看时长
            dataStore.prefs.editor.putInt("exclusive_try_see_time",
                    Integer.parseInt(response.getExcluTrySeeTime())).apply();
        } catch (NumberFormatException e) {
            Logger2.error("PlayConfig", "SHOW_HOT_DELAY error");
        }

        return null;
    }
}

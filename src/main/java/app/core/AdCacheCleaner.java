/*
 * Runs a one-time migration of ad preferences. When the stored data_version is below 1, it clears
 * two ad preference files and removes delete_old_cache and every show_times_ key from the shared
 * preferences of target. It then records version 1, so later runs return early.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.Set;

public class AdCacheCleaner implements Runnable {
    public final ExitAdManager2 target;

    public AdCacheCleaner(ExitAdManager2 target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Without a context or prefs, nothing is cleared and no version is written, so a later run
        // can still migrate.
        if (target.context == null || target.prefs == null) {
            return;
        }
        int version = target.prefs.preferences.getInt("data_version", 0);
        if (version >= 1) {
            return;
        }
        target.context.getSharedPreferences("DOWNLOAD_END_AD", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
        target.context.getSharedPreferences("END_AD_BOOT", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
        target.prefs.editor.remove("delete_old_cache").commit();

        Set<String> keys = target.prefs.preferences.getAll().keySet();
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
                if (!TextUtils.isEmpty(key) && key.startsWith("show_times_")) {
                    target.prefs.editor.remove(key).commit();
                }
            }

        }
        // The version is written last, so if an earlier step throws, the next run repeats the
        // whole cleanup.
        target.prefs.editor.putInt("data_version", 1).apply();
    }

}

package app.core;

import android.content.Context;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The live screen's per-channel display settings: the aspect ratio chosen for a channel, else the
 * one chosen in the settings.
 */
public class PrefsProvider {
    private static PrefsProvider instance;
    /**
     * The channel whose aspect ratio getAspectRatio answers.
     */
    public ChannelGroupOuterClass.Channel lastChannel;
    public final DisplayModeStore displayModeStore;

    private PrefsProvider(Context context) {
        displayModeStore = new DisplayModeStore(new PrefStore(context.getApplicationContext(), "CHANNEL_DISPLAY_MODE", 0));
    }

    public static synchronized PrefsProvider getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsProvider(context);
        }
        return instance;
    }

    public int getAspectRatio() {
        int mode = AppConfigManager.instance.getDisplayMode();
        if (lastChannel != null) {
            mode = displayModeStore.store.preferences.getInt(lastChannel.getId(), mode);
        }
        return mode;
    }

    /**
     * Aspect ratios saved per channel id.
     */
    public static class DisplayModeStore {
        public final PrefStore store;

        public DisplayModeStore(PrefStore store) {
            this.store = store;
        }

        public void saveDisplayMode(String channelId, int mode) {
            store.editor.putInt(channelId, mode).apply();
        }

        public void removeDisplayMode(String channelId) {
            store.editor.remove(channelId).apply();
        }
    }
}

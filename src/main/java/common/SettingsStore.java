package common;

/**
 * The settings of the channel list (its browsing mode).
 */
public class SettingsStore {
    private static final SettingsStore instance = new SettingsStore();

    public static SettingsStore getInstance() {
        return instance;
    }

    public int getCurrentMode() {
        return PrefsHelper.app().getInt("channel_mode", 0);
    }
}

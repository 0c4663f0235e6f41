package common;

/**
 * Whether the song station's dialogs are turned off.
 */
public class SongDialogSettings {
    private static final SongDialogSettings instance = new SongDialogSettings();

    public static SongDialogSettings getInstance() {
        return instance;
    }

    public boolean isHotBlocked() {
        return PrefsHelper.app().getBoolean("song_hot_blocked", false);
    }

    public boolean isRecommendBlocked() {
        return PrefsHelper.app().getBoolean("song_recommend_blocked", false);
    }
}

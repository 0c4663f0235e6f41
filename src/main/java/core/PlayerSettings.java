package core;

import com.ralredor.tvcore.player.LiveHost;

import common.PrefsHelper;

/**
 * The player's decoder setting: "hard" or "soft".
 */
public class PlayerSettings {
    private static final PlayerSettings instance = new PlayerSettings();

    public static PlayerSettings getInstance() {
        return instance;
    }

    public String getConfig() {
        return PrefsHelper.app().getString("player_decoder", "hard");
    }

    /**
     * Sets the decoder of the live player; before the player exists (the screen reads its
     * settings first) nothing is set: the player applies the setting when it is made.
     */
    public static void apply(String config) {
        if (LiveHost.playControl == null) {
            return;
        }
        if ("soft".equals(config)) {
            LiveHost.useSoftPlayer();
        } else {
            LiveHost.useHardPlayer();
        }
    }
}

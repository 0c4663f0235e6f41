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

    public static void apply(String config) {
        if ("soft".equals(config)) {
            LiveHost.useSoftPlayer();
        } else {
            LiveHost.useHardPlayer();
        }
    }
}

package core;

import common.PrefsHelper;

/**
 * The free play mode: while it is on, paid channels play without the pay check.
 */
public class PlayModeManager {
    private static final PlayModeManager instance = new PlayModeManager();

    public static PlayModeManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return PrefsHelper.app().getBoolean("free_play_mode", false);
    }
}

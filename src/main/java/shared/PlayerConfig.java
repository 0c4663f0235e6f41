package shared;

import android.content.Context;

import common.PrefsHelper;

/**
 * The player's settings of the screen, read when it starts.
 */
public class PlayerConfig {
    public final Context context;
    public final String decoder;

    public PlayerConfig(Context context) {
        this.context = context;
        decoder = PrefsHelper.app().getString("player_decoder", "hard");
    }
}

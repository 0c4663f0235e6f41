package live.player;

import android.content.Context;

import app.core.PrefStore;

/**
 * The player's decoder settings: the global decoder type ("decoder" in settings) and the types
 * kept per url (urlSettings, key = the url).
 */
public class PlayerConfig {
    public PrefStore settings;
    public PrefStore urlSettings;

    public PlayerConfig(Context context) {
        settings = new PrefStore(context, "player_settings", Context.MODE_PRIVATE);
        urlSettings = new PrefStore(context, "player_url_settings", Context.MODE_PRIVATE);
    }

    /**
     * The global decoder type; 2 (chosen per stream) until one is saved.
     */
    public int getDecoder() {
        return settings.getInt("decoder", 2);
    }
}

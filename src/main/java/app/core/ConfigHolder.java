/*
 * Process-wide singleton holding a PrefStore opened on the "PLAY_CONFIG" store; prefs stays null
 * until init runs.
 */
package app.core;

import android.content.Context;

public class ConfigHolder {
    public static ConfigHolder instance = new ConfigHolder();
    public PrefStore prefs;
    public void init(Context context) {
        this.prefs = new PrefStore(context, "PLAY_CONFIG", 0);
    }
}

package common;

import android.content.Context;

/**
 * Whether the device is used by touch (key sounds then follow the touch settings).
 */
public class SoundController {
    private static SoundController instance;
    private final PrefsHelper prefs;
    public boolean touchMode;

    private SoundController(Context context) {
        prefs = new PrefsHelper(context);
        touchMode = prefs.getBoolean("touch_mode", false);
    }

    public static synchronized SoundController getInstance(Context context) {
        if (instance == null) {
            instance = new SoundController(context);
        }
        return instance;
    }

    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    public void save(Context context) {
        prefs.putBoolean("touch_mode", touchMode);
    }
}

package support;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The screen saver of the screen, in its container.
 */
public class ScreenSaverManager {
    private static final ScreenSaverManager instance = new ScreenSaverManager();
    public Activity activity;
    public FrameLayout container;

    public static ScreenSaverManager getInstance() {
        return instance;
    }

    public void attach(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }
}

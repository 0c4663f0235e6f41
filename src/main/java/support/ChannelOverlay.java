package support;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The layer over the player for the tips of a channel.
 */
public class ChannelOverlay {
    private static final ChannelOverlay instance = new ChannelOverlay();
    public Activity activity;
    public FrameLayout container;

    public static ChannelOverlay getInstance() {
        return instance;
    }

    public void attach(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }
}

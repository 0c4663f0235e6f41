package core;

import android.widget.FrameLayout;

/**
 * The tip over the player that tells which keys do what.
 */
public class ControlTipHolder {
    public FrameLayout container;

    public ControlTipHolder(FrameLayout container) {
        this.container = container;
    }
}

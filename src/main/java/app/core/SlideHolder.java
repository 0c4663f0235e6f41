package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * One entry of a SlideController: its view, how long it stays (ms, 0 or less: 8 s), the container it
 * slides out of and its slide-out animation.
 */
public class SlideHolder {
    public View view;
    public long duration;
    public ViewGroup container;
    public Animation animation;
    public int state;

    public void bindContainer(ViewGroup container) {
        this.container = container;
    }
}

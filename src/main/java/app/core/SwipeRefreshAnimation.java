/*
 * As interpolatedTime runs from 0 to 1, passes layout.w minus w times the time to layout.o and the
 * time itself to layout.g; with w 120 at time 0.25 that is o(90) and g(0.25).
 */
package app.core;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshAnimation extends Animation {
    public final SwipeRefreshLayout layout;

    public SwipeRefreshAnimation(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        float distance = layout.w * interpolatedTime;
        layout.o(layout.w - distance);
        layout.g(interpolatedTime);
    }
}

/*
 * Scales the refresh layout's D member on both axes to the animation's interpolated time. Over a
 * run with the default interpolator, it grows from 0 to full size.
 */
package app.core;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeScaleAnimation extends Animation {

    public final SwipeRefreshLayout refreshLayout;

    public SwipeScaleAnimation(SwipeRefreshLayout swipeRefreshLayout2) {
        this.refreshLayout = swipeRefreshLayout2;
    }

    @Override
    public void applyTransformation(float f, Transformation transformation) {
        this.refreshLayout.D.setScaleX(f);
        this.refreshLayout.D.setScaleY(f);
    }
}

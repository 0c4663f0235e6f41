/*
 * Animator listener that writes each frame's animated value into the target view's layout width
 * and reapplies the params; the value must be an Integer, as ValueAnimator.ofInt produces, or the
 * cast fails.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewWidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final View targetView;

    public ViewWidthAnimatorListener(AnimationHost host, View view) {
        targetView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final int width = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        // A view without layout params is left untouched for that frame.
        if (layoutParams != null) {
            layoutParams.width = width;
            targetView.setLayoutParams(layoutParams);
        }
    }
}

/*
 * Resizes a view frame by frame by setting its layout height to each animated value.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class HeightAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public HeightAnimator(View view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // Needs an int animator such as ValueAnimator.ofInt; a Float value would throw
        // ClassCastException.
        int value = (Integer) animation.getAnimatedValue();

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = value;
        view.setLayoutParams(layoutParams);
    }
}

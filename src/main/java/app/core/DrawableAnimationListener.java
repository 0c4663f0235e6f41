/*
 * On each frame of a ValueAnimator that produces Float values, passes the current value to the
 * drawable so it can update and apply its state. It then invalidates the drawable so it redraws.
 */
package app.core;

import android.animation.ValueAnimator;

public class DrawableAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimDrawable drawable;
    public final AnimDrawable.AnimState state;

    public DrawableAnimationListener(AnimDrawable animDrawable, AnimDrawable.AnimState animState) {
        this.drawable = animDrawable;
        this.state = animState;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fFloatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.drawable.updateState(fFloatValue, this.state);
        this.drawable.applyState(fFloatValue, this.state, false);
        this.drawable.invalidateSelf();
    }
}

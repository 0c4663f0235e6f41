package com.belviza.tvlive2.vod.shadow;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves and sizes a shadow view from one place to another over the duration.
 */
public class ShadowAnimator {

    public static void animate(final View view, final ShadowTarget from, final ShadowTarget to, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                view.setX(from.left + (to.left - from.left) * f);
                view.setY(from.top + (to.top - from.top) * f);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    params.width = Math.round(from.width + (to.width - from.width) * f);
                    params.height = Math.round(from.height + (to.height - from.height) * f);
                    view.setLayoutParams(params);
                }
            }
        });
        animator.start();
    }
}

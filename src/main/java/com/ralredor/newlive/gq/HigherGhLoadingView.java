package com.ralredor.newlive.gq;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The loading of the higher definition of a channel, with its pulse animation.
 */
public class HigherGhLoadingView extends GhLoadingView {
    public HigherGhLoadingView(Context context) {
        super(context);
    }

    public void startAnimation() {
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    @Override
    public void hideLoading() {
        clearAnimation();
        super.hideLoading();
    }
}

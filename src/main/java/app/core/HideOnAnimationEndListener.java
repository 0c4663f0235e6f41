/*
 * Animation listener that hides the PayQrView's scan icon with GONE when the animation ends, so
 * the icon no longer takes layout space. Start and repeat events are ignored.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;

public class HideOnAnimationEndListener implements Animation.AnimationListener {
    public final PayQrView host;

    public HideOnAnimationEndListener(PayQrView host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.scanIcon.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

package app.core;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends one sweep of the scan line over the login code: the line is hidden and the next sweep
 * starts 1.5 s later, as long as the panel shows.
 */
public class ScanAnimationListener implements Animation.AnimationListener {
    public final MemberLoginPanel panel;

    public ScanAnimationListener(MemberLoginPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.scanImage.setVisibility(View.GONE);
        if (panel.started) {
            panel.handler.sendEmptyMessageDelayed(1, 1500L);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

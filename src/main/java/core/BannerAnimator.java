package core;

import android.animation.Animator;

/**
 * The animation of the cover banner.
 */
public class BannerAnimator {
    public Animator animator;

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }
}

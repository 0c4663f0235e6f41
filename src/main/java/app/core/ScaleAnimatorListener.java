package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ralredor.tvcore.R;

/**
 * Clears the scale-animation flag on the target view once the animation ends.
 */
public final class ScaleAnimatorListener extends AnimatorListenerAdapter {
    public final View target;

    /**
     * Stores false under scale_animator_id, so later checks of that tag see the animation as
     * finished.
     */
    public ScaleAnimatorListener(View target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.target.setTag(R.id.scale_animator_id, false);
    }
}

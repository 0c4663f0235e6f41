/*
 * When an animation on the given view ends, sets the view's alpha_animator_id tag to false and
 * hides it as INVISIBLE, so the view keeps its layout space.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ralredor.tvcore.R;

public final class AlphaAnimatorEndListener extends AnimatorListenerAdapter {
    public final View animatedView;

    public AlphaAnimatorEndListener(View view) {
        this.animatedView = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        animatedView.setTag(R.id.alpha_animator_id, false);
        animatedView.setVisibility(View.INVISIBLE);
    }
}

/*
 * Listens for an animator to finish and then sets the given view's tag under the alpha-animator
 * key to false, so the view no longer carries a true marker there.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ralredor.tvcore.R;

public final class AlphaAnimationEndListener extends AnimatorListenerAdapter {
    public final View view;

    public AlphaAnimationEndListener(View infoView) {
        this.view = infoView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.setTag(R.id.alpha_animator_id, false);
    }
}

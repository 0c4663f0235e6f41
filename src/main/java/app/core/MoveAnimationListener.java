package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listens to one move animation of PendingItemAnimator: a cancelled move puts the moved axes back
 * at zero offset, and the end of the move reports the holder finished.
 */
public class MoveAnimationListener extends AnimatorListenerAdapter {
    public final PendingItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final int deltaX;
    public final View view;
    public final int deltaY;
    public final ViewPropertyAnimator animation;

    public MoveAnimationListener(PendingItemAnimator animator, RecyclerView.ViewHolder holder, int deltaX,
                                 View view, int deltaY, ViewPropertyAnimator animation) {
        this.animator = animator;
        this.holder = holder;
        this.deltaX = deltaX;
        this.view = view;
        this.deltaY = deltaY;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animator anim) {
        animator.dispatchMoveStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator anim) {
        if (deltaX != 0) {
            view.setTranslationX(0f);
        }
        if (deltaY != 0) {
            view.setTranslationY(0f);
        }
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        animation.setListener(null);
        animator.dispatchMoveFinished(holder);
        animator.moveAnimations.remove(holder);
        animator.dispatchFinishedWhenDone();
    }
}

/*
 * Cleans up after a RecyclerView item animation. When it ends, it reports the holder as finished
 * to the PendingItemAnimator and removes it from that animator's addAnimations. It then lets the
 * animator report overall completion once nothing is still running.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class AnimatorCleanupListener extends AnimatorListenerAdapter {
    public final PendingItemAnimator adapter;
    public final RecyclerView.ViewHolder holder;
    public final View itemView;
    public final ViewPropertyAnimator animator;

    public AnimatorCleanupListener(PendingItemAnimator adapter, RecyclerView.ViewHolder viewHolder, View itemView, ViewPropertyAnimator viewPropertyAnimator) {
        this.adapter = adapter;
        this.holder = viewHolder;
        this.itemView = itemView;
        this.animator = viewPropertyAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancelled animation leaves the view fully opaque. Animator still calls onAnimationEnd
        // after a cancel, so the bookkeeping below runs either way.
        this.itemView.setAlpha(1.0f);
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The listener is cleared so later animations of this view don't repeat this cleanup. The
        // holder must be removed before dispatchFinishedWhenDone checks for running holders.
        this.animator.setListener(null);
        this.adapter.dispatchAddFinished(this.holder);
        this.adapter.addAnimations.remove(this.holder);
        this.adapter.dispatchFinishedWhenDone();
    }
}

/*
 * Completes a RecyclerView item's removal animation. When the property animation ends it detaches
 * itself from the animator, makes the view fully opaque again, reports the holder's removal as
 * finished, stops tracking the holder in the pending removals, and then lets the item animator
 * check whether all of its animations are done.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderAnimListener extends AnimatorListenerAdapter {
    public final RecyclerView.ViewHolder holder;
    public final PendingItemAnimator adapter;
    public final ViewPropertyAnimator animator;
    public final View itemView;

    public ViewHolderAnimListener(PendingItemAnimator adapter,
                                  RecyclerView.ViewHolder holder,
                                  ViewPropertyAnimator animate,
                                  View itemView) {
        this.adapter = adapter;
        this.holder = holder;
        this.animator = animate;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Nothing to do when the removal starts
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the listener stops this callback from firing again if the animator is reused
        // for the view.
        animator.setListener(null);
        // Alpha is reset because the view may be recycled and would otherwise stay faded.
        this.itemView.setAlpha(1F);
        this.adapter.dispatchRemoveFinished(this.holder);
        // The holder is dropped from removeAnimations before the completion check below, so that
        // check runs after this removal is no longer tracked.
        this.adapter.removeAnimations.remove(this.holder);
        this.adapter.dispatchFinishedWhenDone();
    }
}

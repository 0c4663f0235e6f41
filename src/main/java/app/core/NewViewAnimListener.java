package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Listens to the change animation of the new view: it ends in place, fully shown.
 */
public class NewViewAnimListener extends AnimatorListenerAdapter {
    public final PendingItemAnimator animator;
    public final PendingItemAnimator.ChangeInfo changeInfo;
    public final ViewPropertyAnimator animation;
    public final View view;

    public NewViewAnimListener(PendingItemAnimator animator, PendingItemAnimator.ChangeInfo changeInfo,
                             ViewPropertyAnimator animation, View view) {
        this.animator = animator;
        this.changeInfo = changeInfo;
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator anim) {
        animator.dispatchChangeStarting(changeInfo.newHolder, false);
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        animation.setListener(null);
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        animator.dispatchChangeFinished(changeInfo.newHolder, false);
        animator.changeAnimations.remove(changeInfo.newHolder);
        animator.dispatchFinishedWhenDone();
    }
}

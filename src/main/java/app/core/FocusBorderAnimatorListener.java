/*
 * Animator listener that records a target view as the focus border's focusedView once an animation
 * finishes, so the border only names the new view after its move is over.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ralredor.tvrecyclerview.FocusBorderView;

public class FocusBorderAnimatorListener extends AnimatorListenerAdapter {
    public final FocusBorderView focusBorder;
    public final View target;

    public FocusBorderAnimatorListener(FocusBorderView focusBorder, View target) {
        this.focusBorder = focusBorder;
        this.target = target;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
        // Cancellation adds nothing here; Animator.cancel also delivers onAnimationEnd, so the
        // target is still recorded.
        super.onAnimationCancel(animation);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Assigned only at the end, so while the animation runs focusedView still holds the
        // previous value.
        this.focusBorder.focusedView = this.target;
    }
}

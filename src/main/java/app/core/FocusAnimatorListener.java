/*
 * When the focus animation finishes, records the view it moved to as the border view's focused
 * view.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ralredor.tvrecyclerview.FocusBorderView;

public class FocusAnimatorListener extends AnimatorListenerAdapter {
    public final FocusBorderView focusBorderView;
    public final View focusedView;

    public FocusAnimatorListener(FocusBorderView focusBorderView, View focusedView) {
        this.focusBorderView = focusBorderView;
        this.focusedView = focusedView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Android also calls onAnimationEnd after onAnimationCancel, so the focused view is set
        // even when the animation is cancelled.
        focusBorderView.focusedView = this.focusedView;
    }
}

/*
 * Shows a PopupController's window over its content view and makes the content visible. When the
 * popup asks for animation, this happens through a fade from transparent to opaque, and otherwise
 * at once.
 */
package app.core;

import android.view.View;

public class ShowPopupTask implements Runnable {
    public final PopupController popup;

    public ShowPopupTask(PopupController popup) {
        super();
        this.popup = popup;
    }

    @Override
    public void run() {
        this.popup.popupWindow.showAtLocation(this.popup.contentView, 0x37, 0, 0);
        // Ends any fade still running before a new one starts.
        this.popup.endFadeAnimation();
        if(this.popup.shouldAnimate()) {
            // The content starts fully transparent, and the animator raises it to 1.
            this.popup.contentView.setAlpha(0.0f);
            PropertyAnimator animator = AnimatorCompat.animate(this.popup.contentView);
            animator.alpha(1.0f);
            // Kept on the popup so that endFadeAnimation can stop it later.
            this.popup.fadeAnimator = animator;
            this.popup.fadeAnimator.setListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(View view) {
                    // When the fade ends, the alpha is set to 1, and the listener and stored
                    // animator are cleared so no finished animation is left on the popup.
                    ShowPopupTask.this.popup.contentView.setAlpha(1.0f);
                    ShowPopupTask.this.popup.fadeAnimator.setListener((ViewAnimationListener) null);
                    ShowPopupTask.this.popup.fadeAnimator = null;
                }

                @Override
                public void onAnimationStart(View view) {
                    // The view becomes visible only once the fade starts, by which point its alpha
                    // is already 0.
                    ShowPopupTask.this.popup.contentView.setVisibility(View.VISIBLE);
                }
            });
            return;
        }
        this.popup.contentView.setAlpha(1.0f);
        this.popup.contentView.setVisibility(View.VISIBLE);
    }
}

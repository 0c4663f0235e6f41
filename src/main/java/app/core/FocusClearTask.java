/*
 * Runnable that clears focus from a BannerAdView's content view, then calls the view's listener's
 * onFocusCleared if a listener is set.
 */
package app.core;

public class FocusClearTask implements Runnable {

    public final BannerAdView owner;

    public FocusClearTask(final BannerAdView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.contentView.clearFocus();
        if (owner.listener != null) {
            owner.listener.onFocusCleared();
        }
    }
}

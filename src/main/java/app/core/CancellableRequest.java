/*
 * OverlayTask whose show and hide hooks act on the owner CornerAdManager's currentAdView: hide
 * hides it, and show shows it with owner.currentAd. Each hook returns true only when a view
 * existed to act on.
 */
package app.core;

public class CancellableRequest extends OverlayTask {
    public final CornerAdManager owner;

    public CancellableRequest(CornerAdManager owner, Object runnable, String token, int action) {
        super(runnable, token, action);
        this.owner = owner;
    }

    @Override
    public boolean onHide() {
        boolean isCancelable = false;
        if (owner.currentAdView != null) {
            isCancelable = true;
            owner.currentAdView.hide();
        }
        return isCancelable;
    }

    @Override
    public boolean onShow() {
        boolean isCancelable = false;
        // The field is read once into a local, so the null check and the show call use the same
        // view.
        ViewHolder currentView = owner.currentAdView;
        if (currentView != null) {
            isCancelable = true;
            currentView.show(owner.currentAd);
        }
        return isCancelable;
    }
}

/*
 * On dismissal, forwards to the login dialog's registered dismiss callback, which is read from the
 * LoginDialogHelper singleton at the moment of the call.
 */
package app.core;

public class DismissHandler implements OnDismissListener {

    /**
     * The state argument is not kept.
     */
    public DismissHandler(ImageRequestState state) {
    }

    @Override
    public void onDismiss() {
        LoginDialogHelper.DismissCallback callback = LoginDialogHelper.instance.dismissCallback;
        // With no callback registered, dismissal does nothing. Otherwise the callback is cast to
        // LiveChannelManager.ManagerListener and its outer manager is told.
        if (callback != null) {
            ((LiveChannelManager.ManagerListener) callback).outer.onLoginDialogDismissed();
        }
    }

}

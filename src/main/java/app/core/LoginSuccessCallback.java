package app.core;

/**
 * After the "logged in" dialog of an exclusive channel's login closes: the login screen goes and
 * the channels are loaded again for the new login.
 */
public class LoginSuccessCallback implements OnDismissListener {
    public final QrCodePresenter presenter;

    public LoginSuccessCallback(QrCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss() {
        if (presenter.presenterView instanceof ExclusiveLoginView) {
            ((ExclusiveLoginView) presenter.presenterView).dismiss();
        }
        LiveChannelManager.instance.reloadChannels();
    }
}

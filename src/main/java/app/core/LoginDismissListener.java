package app.core;

/**
 * After the "logged in" dialog of a QR login closes, the channel lists switch to the new login's
 * data.
 */
public class LoginDismissListener implements OnDismissListener {
    public final LoginPresenter presenter;

    public LoginDismissListener(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss() {
        LoginManager.LoginObserver listener = LoginManager.instance.loginListener;
        if (listener instanceof ManagerListener) {
            ((ManagerListener) listener).manager.applyPendingData();
        }
    }
}

/*
 * When a dialog is dismissed, asks the current login listener's manager to apply pending data. The
 * listener is cast to ManagerListener, and the presenter argument is not kept.
 */
package app.core;

public class DialogDismissListener implements OnDismissListener {

    public DialogDismissListener(LoginPresenter loginPresenter) {
    }

    @Override
    public void onDismiss() {
        LoginManager.LoginObserver loginListener = LoginManager.instance.loginListener;
        if (loginListener != null) {
            ((ManagerListener) loginListener).manager.applyPendingData();
        }
    }
}

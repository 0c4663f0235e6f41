package app.core;

import core.MemberManager;

/**
 * The login a QR panel (the album's) waits for: the callback told once the user signed in, and the
 * panel's pending login request, cancelled by its location.
 */
public class LoginDialogHelper {
    public static final LoginDialogHelper instance = new LoginDialogHelper();

    public PlayerCallback callback;

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void cancelRequest(String location) {
        MemberManager.getInstance().cancelLoginPolling(location);
    }
}

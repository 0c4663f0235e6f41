package app.core;

/**
 * After a login the user info is fetched again; once it is there (or could not be had) the channel
 * lists follow the new login. A server error (the login is not valid) changes nothing.
 */
public class RefreshCallback implements TaskCallback {
    public final ManagerListener owner;

    public RefreshCallback(ManagerListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        owner.onLogin();
    }

    @Override
    public void onFinish() {
        owner.onLogin();
    }

    @Override
    public void onProgress(int code) {
    }
}

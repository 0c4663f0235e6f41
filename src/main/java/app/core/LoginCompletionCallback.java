package app.core;

/**
 * The splash's refresh of the stored login: the outcome goes to the launch log (the refresh
 * itself updates the login state; the launch does not wait for it).
 */
public class LoginCompletionCallback implements TaskCallback {
    public final BaseSplashPresenter presenter;

    public LoginCompletionCallback(BaseSplashPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The user info was fetched and saved.
     */
    @Override
    public void onError(ErrorInfo errorInfo) {
        NetLogUtils.logError("BaseSplashPresenter", "login refresh: user " + LoginManager.instance.getUserId());
    }

    /**
     * The server no longer takes the login: it was cleared.
     */
    @Override
    public void onProgress(int code) {
        NetLogUtils.logError("BaseSplashPresenter", "login refresh: login cleared, code " + code);
    }

    /**
     * The request failed: the stored login stays.
     */
    @Override
    public void onFinish() {
        NetLogUtils.logError("BaseSplashPresenter", "login refresh: failed");
    }
}

package app.core;

public class CallbackWrapper implements ResultCallback3 {
    public final UserManager2 callbacks;
    public final ResultCallback3 listener;

    public CallbackWrapper(UserManager2 callbacks, ResultCallback3 listener) {
        this.callbacks = callbacks;
        this.listener = listener;
    }

    @Override
    public void onFailure() {
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void onSuccess() {
        // On success, stored user info is logged out before the listener is told. A null store or
        // listener is skipped.
        UserInfoStore store = callbacks.userInfoStore;
        if (store != null) {
            store.logout();
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }
}

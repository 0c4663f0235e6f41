/*
 * Wraps a ResultCallback so that both success and failure first log out the holder's current
 * session, if one exists, and then forward to the wrapped callback, if one exists.
 */
package app.core;

public class ChainedCallback implements ResultCallback {
    public final UserManager2 holder;
    public final ResultCallback callback;

    public ChainedCallback(UserManager2 userManager2, ResultCallback callback) {
        this.holder = userManager2;
        this.callback = callback;
    }

    @Override
    public void onFailure() {
        // The session is read from the holder when the callback fires, not when this object is
        // built.
        UserSession session = holder.session;
        if (session != null) {
            session.logout();
        }
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void onSuccess() {
        UserSession session = holder.session;
        if (session != null) {
            session.logout();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}

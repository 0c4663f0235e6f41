/*
 * Passes success and failure on to an optional listener. On success it first clears the stored
 * code in the account manager's user prefs, if there are any.
 */
package app.core;

public class CallbackWrapper implements ResultCallback3 {
    public final AccountManager callbacks;
    public final ResultCallback3 listener;

    public CallbackWrapper(AccountManager callbacks, ResultCallback3 listener) {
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
        UserPrefs store = callbacks.userPrefs;
        if (store != null) {
            store.clearCode();
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }
}

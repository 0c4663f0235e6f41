/*
 * Wraps another state listener so each start or stop first clears the account manager's stored
 * code, then forwards the event.
 */
package app.core;

public class CompositeListener implements StateListener {

    public final StateListener second;
    public final AccountManager first;

    public CompositeListener(AccountManager self, StateListener second) {
        this.first = self;
        this.second = second;
    }

    @Override
    public void onStart() {
        if (first.userPrefs != null) {
            first.userPrefs.clearCode();
        }
        // The second listener is optional; when null, forwarding is skipped but the code is still
        // cleared.
        if (second != null) {
            second.onStart();
        }
    }

    @Override
    public void onStop() {
        if (first.userPrefs != null) {
            first.userPrefs.clearCode();
        }
        if (second != null) {
            second.onStop();
        }
    }
}

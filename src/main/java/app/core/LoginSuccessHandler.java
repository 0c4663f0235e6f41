package app.core;

/**
 * Told by a login panel that the user logged in; the panel's owner view (owner) shows the
 * success for a moment, then onLoggedIn runs (LoginSuccessTask).
 */
public class LoginSuccessHandler implements MemberLoginPanel.StateListener {
    public final MemberLoginView owner;

    public LoginSuccessHandler(MemberLoginView owner) {
        this.owner = owner;
    }

    public void onLoggedIn() {
    }
}

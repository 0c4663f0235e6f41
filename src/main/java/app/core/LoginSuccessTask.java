package app.core;

/**
 * Run shortly after a login on a login panel, the success state having shown for a moment.
 */
public class LoginSuccessTask implements Runnable {
    public final LoginSuccessHandler handler;

    public LoginSuccessTask(LoginSuccessHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.onLoggedIn();
    }
}

package common;

/**
 * The listener that waits for the sign-in state (one at a time).
 */
public class LoginStateHolder {
    public static LoginStateCallback listener;

    public static void setListener(LoginStateCallback callback) {
        listener = callback;
    }
}

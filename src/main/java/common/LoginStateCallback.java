package common;

import core.LoginInfo;

/**
 * The state of a pending sign-in, as polling finds it.
 */
public interface LoginStateCallback {
    void onLoggedIn(LoginInfo info);

    void onExpired();

    void onError(int code, String message);
}

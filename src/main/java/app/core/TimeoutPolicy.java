package app.core;

/**
 * Told by a poll when the server answers that the login has expired (errCode 11006); polling goes
 * on. The default does nothing.
 */
public interface TimeoutPolicy {
    default void onLoginExpired() {
    }
}

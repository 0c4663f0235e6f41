package app.core;

/**
 * The end of a login poll: the login record on success, a timeout, or a failure (no login object,
 * an invalid result or an error reply).
 */
public interface LoginCallback {
    void onSuccess(TaskRecord taskRecord);

    void onFailure();

    void onTimeout();
}

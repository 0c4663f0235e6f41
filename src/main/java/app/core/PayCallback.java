package app.core;

/**
 * The end of a pay order's poll: paid, not paid (the server's code and message), or no answer in
 * time.
 */
public interface PayCallback {
    void onSuccess();

    void onError(int errorCode, String errorMessage);

    void onTimeout();
}

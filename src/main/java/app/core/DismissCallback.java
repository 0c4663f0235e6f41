package app.core;

/**
 * Told how the ad downloader's delegate screen ended: dismissed after success, or with a reason.
 * onSuccess / onFailure are the same two calls under the names the adapters use.
 */
public interface DismissCallback {
    void dismiss();

    void dismissWithReason(String reason);

    default void onSuccess() {
        dismiss();
    }

    default void onFailure(String message) {
        dismissWithReason(message);
    }
}

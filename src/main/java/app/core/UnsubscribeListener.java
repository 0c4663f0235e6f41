package app.core;

/**
 * Told how closing the signed-in account ended (LoginManager.closeAccount).
 */
public interface UnsubscribeListener {
    void onUnsubscribeFailed();

    void onUnsubscribeSucceeded();
}

package app.core;

/**
 * Told when the user asks the no-network dialog to try again.
 */
public interface NoNetworkCallback {
    void onRetry();
}

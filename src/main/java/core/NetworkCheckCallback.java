package core;

/**
 * The choice in the network check dialog.
 */
public interface NetworkCheckCallback {
    void onExit();

    void onRetry();
}

package app.core;

/**
 * Told how an upgrade ended; the splash hands one to the upgrade dialog.
 */
public interface UpgradeCallback {

    default void onUpgradeFinished(boolean success) {
    }
}

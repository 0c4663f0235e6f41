package common;

/**
 * Told how the upgrade dialog was left without updating: a forced update exits, any other update
 * is reminded later.
 */
public interface UpdateCallback {
    void onForceExit(String message);

    void onRemindLater(String message);
}

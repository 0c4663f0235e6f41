package core;

/**
 * The end of the upgrade dialog: left (a forced upgrade) or cancelled.
 */
public interface UpgradeDialogListener {
    void onCancel(String version);

    void onExit(String version);
}

package core;

/**
 * Told when a dialog's confirm button is pressed.
 */
public interface DialogCallback {
    void onConfirm();
}

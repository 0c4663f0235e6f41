package core;

/**
 * The end of the pay dialog: closed, or paid (or not).
 */
public interface PayDialogCallback {
    void onClose();

    void onResult(boolean success);
}

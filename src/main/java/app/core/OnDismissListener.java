package app.core;

/**
 * Told when a dialog or panel of the app is dismissed.
 */
public interface OnDismissListener {
    void onDismiss();
}

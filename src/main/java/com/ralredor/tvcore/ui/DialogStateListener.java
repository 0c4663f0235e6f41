package com.ralredor.tvcore.ui;

/**
 * Told when a dialog closes. Dialogs closed by back report onCancel, others onDismissed: both mean
 * the dialog is gone.
 */
public interface DialogStateListener {
    void onDialogClosed();

    default void onCancel() {
        onDialogClosed();
    }

    default void onDismissed() {
        onDialogClosed();
    }
}

package com.ralredor.tvcore.ui;

/**
 * Told when a BaseDialogFragment is dismissed.
 */
public interface DialogDismissListener {
    void onDismiss();
}

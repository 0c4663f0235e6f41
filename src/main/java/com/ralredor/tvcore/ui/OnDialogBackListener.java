package com.ralredor.tvcore.ui;

/**
 * Told when Back closes a dialog.
 */
public interface OnDialogBackListener {
    void onBack();
}

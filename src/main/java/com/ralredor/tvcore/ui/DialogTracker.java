package com.ralredor.tvcore.ui;

import android.util.Log;

/**
 * Counts the dialogs that BaseDialogFragment shows and dismisses.
 */
public class DialogTracker {
    private static final DialogTracker instance = new DialogTracker();
    private int showing;

    public static DialogTracker getInstance() {
        return instance;
    }

    public synchronized void onDialogShow() {
        showing++;
        Log.d("DialogTracker", "show, showing: " + showing);
    }

    public synchronized void onDialogDismiss() {
        if (showing > 0) {
            showing--;
        }
        Log.d("DialogTracker", "dismiss, showing: " + showing);
    }

    public void onShowFailed() {
        Log.w("DialogTracker", "show failed: no fragment manager");
    }
}

package app.core;

/**
 * Closes a dialog that was left open (RenewTipDialog, after 15 seconds).
 */
public class AutoDismissRunnable implements Runnable {
    public final BaseDialogFragment dialog;

    public AutoDismissRunnable(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismissDialog();
    }
}

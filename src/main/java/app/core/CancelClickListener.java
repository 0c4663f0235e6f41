package app.core;

import android.view.View;

/**
 * The upgrade dialog's "next time" button: closes the dialog without installing.
 */
public class CancelClickListener implements View.OnClickListener {
    public final UpgradeDialogFragment dialog;

    public CancelClickListener(UpgradeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.countdownView.cancelCountdown();
        dialog.dismissDialog();
    }
}

package app.core;

import android.view.View;

/**
 * The upgrade dialog's "later" button: reports the choice and closes the dialog, whose dismissal
 * lets the splash go on.
 */
public class UpgradeCancelClickListener implements View.OnClickListener {
    public final UpgradeDialogFragment2 dialog;

    public UpgradeCancelClickListener(UpgradeDialogFragment2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.reportUpdateEvent("click_cancel");
        dialog.dismissDialog();
    }
}

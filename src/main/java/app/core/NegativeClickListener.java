package app.core;

import android.view.View;

/**
 * Cancel of the exit dialog: closes it, then the owner's negativeListener (e.g. the jump to the
 * group the exit config names) runs.
 */
public class NegativeClickListener implements View.OnClickListener {
    public final ExitDialogFragment dialog;

    public NegativeClickListener(ExitDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UserDefinedUtils.trackEvent(dialog.context, "exit_dialog_button_cancel");
        dialog.dismissDialog();
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick(v);
        }
    }
}

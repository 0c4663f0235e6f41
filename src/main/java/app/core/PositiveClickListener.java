package app.core;

import android.view.View;

/**
 * OK ("exit") of the exit dialog: the owner's positiveListener decides what follows; without one
 * the screen is closed.
 */
public class PositiveClickListener implements View.OnClickListener {
    public final ExitDialogFragment dialog;

    public PositiveClickListener(ExitDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UserDefinedUtils.trackEvent(dialog.context, "exit_dialog_button_ok");
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onClick(v);
        } else if (dialog.getActivity() != null) {
            dialog.dismissDialog();
            dialog.getActivity().finish();
        }
    }
}

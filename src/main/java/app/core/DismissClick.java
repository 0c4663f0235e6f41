package app.core;

import android.view.View;

/**
 * Click listener whose only job is to dismiss its dialog (the message dialog,
 * CommonDialogFragment).
 */
public class DismissClick implements View.OnClickListener {
    public final CommonDialogFragment dialog;

    public DismissClick(CommonDialogFragment messageDialog) {
        this.dialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismissDialog();
    }
}

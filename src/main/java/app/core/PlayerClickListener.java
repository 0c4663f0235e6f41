/*
 * Closes the exit dialog on click, but only after checking that the dialog's ad controller is
 * present and is an ExitAdManager.
 */
package app.core;

import android.view.View;

public class PlayerClickListener implements View.OnClickListener {
    public final ExitDialogFragment presenter;

    public PlayerClickListener(ExitDialogFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // Expects adController to be set before the dialog is closed.
        ExitAdManager manager = (ExitAdManager) presenter.adController;
        if (manager == null) {
            // Throwing null raises a NullPointerException, so a missing controller ends the click
            // without dismissing the dialog.
            throw null;
        }
        presenter.dismissDialog();
    }
}

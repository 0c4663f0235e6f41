/*
 * Click handler on a restore confirmation dialog that logs the restore_confirm_second event with
 * value "0", then closes the dialog.
 */
package app.core;

import android.view.View;

public class RestoreConfirmClickListener implements View.OnClickListener {
    public final SettingCenterFragment screen;
    public final CommonDialogFragment dialog;

    public RestoreConfirmClickListener(SettingCenterFragment screen, CommonDialogFragment dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The event is sent before dismissal, using the fragment's context field.
        UserDefinedUtils.trackEventWithValue(this.screen.context, "restore_confirm_second", "0");
        this.dialog.dismiss();
    }
}

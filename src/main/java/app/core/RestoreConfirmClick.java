/*
 * Handles the confirm button of the restore dialog: it records an analytics event and then closes
 * the dialog.
 */
package app.core;

import android.view.View;

public class RestoreConfirmClick implements View.OnClickListener {
    public final CommonDialogFragment dialog;
    public final SettingCenterFragment host;

    public RestoreConfirmClick(SettingCenterFragment settingCenterFragment, CommonDialogFragment commonDialogFragment) {
        this.host = settingCenterFragment;
        this.dialog = commonDialogFragment;
    }

    @Override
    public void onClick(View view) {
        // The event is recorded with the fixed value "0" through the host fragment's context
        // before the dialog is dismissed.
        UserDefinedUtils.trackEventWithValue(this.host.context, "restore_confirm_first", "0");
        this.dialog.dismissDialog();
    }
}

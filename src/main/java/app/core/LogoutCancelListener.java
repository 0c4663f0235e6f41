package app.core;

import android.view.View;

/**
 * The log-out dialog's cancel button: the dialog closes and the user stays logged in.
 */
public class LogoutCancelListener implements View.OnClickListener {
    public final SettingCenterFragment page;
    public final CommonDialogFragment dialog;

    public LogoutCancelListener(SettingCenterFragment page, CommonDialogFragment dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UserDefinedUtils.trackEventWithValue(page.context, "setting_exit_login", "0");
        dialog.dismiss();
    }
}

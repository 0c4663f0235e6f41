package app.core;

import android.view.View;

/**
 * The log-out dialog's confirm button: the user is logged out (the screens that show the login
 * hear it through the login refresh broadcast).
 */
public class LogoutConfirmListener implements View.OnClickListener {
    public final SettingCenterFragment page;
    public final CommonDialogFragment dialog;

    public LogoutConfirmListener(SettingCenterFragment page, CommonDialogFragment dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UserDefinedUtils.trackEventWithValue(page.context, "setting_exit_login", "1");
        dialog.dismiss();
        LoginManager.instance.logout(null);
    }
}

package app.core;

import android.view.View;

/**
 * The display-mode dialog's "keep" button: the mode becomes the default, and channels that have a
 * mode of their own keep it (the channel playing now included).
 */
public class DisplayCancelListener implements View.OnClickListener {
    public final SettingCenterFragment page;
    public final CommonDialogFragment dialog;
    public final int position;

    public DisplayCancelListener(SettingCenterFragment page, CommonDialogFragment dialog, int position) {
        this.page = page;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissDialog();
        page.prefs.setDisplayMode(this.position);
        if (this.page.player != null) {
            this.page.player.setPlayerMode(PrefsProvider.getInstance(this.page.context).getAspectRatio());
        }
    }
}

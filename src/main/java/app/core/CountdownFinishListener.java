package app.core;

import com.ralredor.tvcore.ui.widget.CountdownView;

/**
 * When an update dialog's countdown runs out, the update goes ahead as if it was chosen: the
 * server update starts its download, the Bugly upgrade installs its APK.
 */
public class CountdownFinishListener implements CountdownView.CountdownListener {
    public final UpdateDialog updateDialog;
    public final UpgradeDialogFragment upgradeDialog;

    public CountdownFinishListener(UpdateDialog dialog) {
        this.updateDialog = dialog;
        this.upgradeDialog = null;
    }

    public CountdownFinishListener(UpgradeDialogFragment dialog) {
        this.updateDialog = null;
        this.upgradeDialog = dialog;
    }

    @Override
    public void onTick(int remainingTime) {
    }

    @Override
    public void onFinish() {
        if (updateDialog != null) {
            updateDialog.startUpdate();
        } else if (upgradeDialog != null) {
            UpgradeDialogFragment.installUpgrade(upgradeDialog);
        }
    }
}

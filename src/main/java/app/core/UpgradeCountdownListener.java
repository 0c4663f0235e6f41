package app.core;

import com.ralredor.tvcore.ui.widget.CountdownView;

/**
 * When the recommended update's countdown runs out, the update starts as if it was chosen.
 */
public class UpgradeCountdownListener implements CountdownView.CountdownListener {
    public final UpgradeDialogFragment2 dialog;

    public UpgradeCountdownListener(UpgradeDialogFragment2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTick(int remainingTime) {
    }

    @Override
    public void onFinish() {
        dialog.reportUpdateEvent("countdown_update");
        dialog.startDownload();
    }
}

package app.core;

import com.ralredor.tvcore.util.AppForeground;
import android.content.Context;

import com.belviza.tvlive2.R;

import java.io.File;

/**
 * Follows the splash upgrade dialog's APK download: progress on the dialog for a forced update,
 * then install. UpdateSwitches.downloading stays in step with the transfer.
 */
public class UpgradeDownloadListener extends DownloadCallback {
    public final UpgradeDialogFragment2 dialog;
    public final Context context;
    public int lastProgress = 0;

    public UpgradeDownloadListener(UpgradeDialogFragment2 dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onStart() {
        UpdateSwitches.downloading = true;
    }

    @Override
    public void onProgress(long current, long total) {
        UpdateSwitches.downloading = true;
        if (total <= 0) {
            return;
        }
        int progress = (int) (current * 100 / total);
        if (dialog.updateInfo != null && dialog.updateInfo.isForceUpdate() && progress != lastProgress) {
            lastProgress = progress;
            dialog.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onSuccess(File file) {
        UpdateSwitches.downloading = false;
        // A forced update, or one finished while the live screen is in front, installs at once;
        // otherwise the APK is kept for later.
        if ((dialog.updateInfo != null && dialog.updateInfo.isForceUpdate()) || AppForeground.foreground) {
            AppUtils.installApk(context, file);
        } else {
            UpdateSwitches.downloadPath = file.getAbsolutePath();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        UpdateSwitches.downloading = false;
        ToastUtils.showToast(context, R.string.toast_update_failed, R.drawable.ic_negative);
        // A failed forced update closes the dialog, which ends the splash.
        if (dialog.updateInfo != null && dialog.updateInfo.isForceUpdate()) {
            dialog.dismissDialog();
        }
    }

    @Override
    public void onFinish() {
        UpdateSwitches.downloading = false;
    }
}

/*
 * Connects download callbacks to an UpdateDialog and the shared UpdateSwitches flags. downloading
 * is set true on start and progress, and false on success, failure and finish. A forced update
 * shows its progress in the dialog and installs at once. Otherwise the file installs only while
 * the app is in the foreground; if not, its path is saved. A failure shows a toast and then
 * notifies the dismiss listener for forced updates, or the dialog otherwise.
 */
package app.core;

import com.ralredor.tvcore.util.AppForeground;
import android.content.Context;
import android.util.Log;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.belviza.tvlive2.R;

import java.io.File;

public class UpdateDownloadListener extends DownloadCallback {
    public final UpdateDialog dialog;
    public final Context context;
    public int lastProgress = 0;

    public UpdateDownloadListener(UpdateDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onStart() {
        UpdateSwitches.downloading = true;
    }

    @Override
    public void onSuccess(File file) {
        if (this.dialog.updateInfo != null && dialog.updateInfo.isForceUpdate())
            this.dialog.progressBar.setProgress(100);
        UpdateSwitches.downloading = false;


        // A forced update installs even in the background.
        if ((this.dialog.updateInfo != null && this.dialog.updateInfo.isForceUpdate()) || AppForeground.foreground) {
            AppUtils.installApk(this.context, file);
        } else {
            // The path is kept so the file can be installed later.
            UpdateSwitches.downloadPath = file.getAbsolutePath();
        }

    }

    @Override
    public void onFailure(Throwable throwable) {
        UpdateSwitches.downloading = false;
        String message = this.context.getString(R.string.toast_update_failed);
        this.context.getResources().getDimension(R.dimen.p_40);
        ToastUtils.showToast(this.context, message, R.drawable.ic_negative);
        AppUpdateInfo updateInfo = this.dialog.updateInfo;
        // A forced update reports failure to the dismiss listener only if one is set; other
        // updates call onDownloadFailed instead.
        if (updateInfo != null && updateInfo.isForceUpdate()) {
            if (dialog.dismissListener != null) {
                this.dialog.dismissListener.onFailure("");
            }
        } else {
            Log.i("UpdateAgent", "CountDownLatch [download fail]");
            this.dialog.onDownloadFailed();
        }
    }

    @Override
    public void onFinish() {
        UpdateSwitches.downloading = false;
    }

    @Override
    public void onProgress(long count, long total) {
        UpdateSwitches.downloading = true;
        // An unknown or zero total is skipped, which also avoids dividing by zero.
        if (total <= 0) {
            return;
        }
        // Multiplying before dividing, in long, keeps the percent exact: 512 of 2048 gives 25.
        int currentProgress = (int) (count * 100 / total);
        // Only forced updates move the bar, and only when the percent changes.
        if (this.dialog.updateInfo != null && dialog.updateInfo.isForceUpdate() && currentProgress != this.lastProgress) {
            this.lastProgress = currentProgress;
            this.dialog.progressBar.setProgress(currentProgress);
        }
    }
}

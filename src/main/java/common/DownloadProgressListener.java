package common;

import android.content.Context;

import com.belviza.tvlive2.R;
import com.ralredor.tvcore.util.AppForeground;
import com.ralredor.tvlive2.upgrade.UpgradeFragment;

import java.io.File;

import app.core.AppUtils;
import app.core.DownloadCallback;
import app.core.UpdateSwitches;

/**
 * The upgrade download: a forced update shows its progress and installs when done; a failed
 * forced update closes the dialog.
 */
public class DownloadProgressListener extends DownloadCallback {
    public final UpgradeFragment fragment;
    public final Context context;
    public int lastProgress = 0;

    public DownloadProgressListener(UpgradeFragment fragment, Context context) {
        this.fragment = fragment;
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
        if (fragment.updateInfo != null && fragment.updateInfo.isForceUpdate() && progress != lastProgress) {
            lastProgress = progress;
            fragment.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onSuccess(File file) {
        UpdateSwitches.downloading = false;
        if ((fragment.updateInfo != null && fragment.updateInfo.isForceUpdate()) || AppForeground.foreground) {
            AppUtils.installApk(context, file);
        } else {
            UpdateSwitches.downloadPath = file.getAbsolutePath();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        UpdateSwitches.downloading = false;
        app.core.ToastUtils.showToast(context, R.string.toast_update_failed, R.drawable.ic_negative);
        if (fragment.updateInfo != null && fragment.updateInfo.isForceUpdate()) {
            fragment.dismissDialog();
        }
    }

    @Override
    public void onFinish() {
        UpdateSwitches.downloading = false;
    }
}

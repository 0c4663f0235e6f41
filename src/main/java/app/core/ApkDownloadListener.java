package app.core;

import android.view.View;

import com.belviza.tvlive2.R;
import com.ralredor.tvlive2.ui.widget.DownloadApkView;

import java.io.File;

/**
 * Follows the APK download of an ad's DownloadApkView: the bar shows the progress, a finished
 * file is installed and the ad closes, a failure is told; the view may then start another one.
 */
public class ApkDownloadListener extends DownloadCallback {
    public final DownloadApkView view;

    public ApkDownloadListener(DownloadApkView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        view.progressBar.setProgress(0);
    }

    @Override
    public void onProgress(long current, long total) {
        if (total > 0) {
            view.progressBar.setProgress((int) (current * 100 / total));
        }
    }

    @Override
    public void onSuccess(File optimizedFile) {
        view.progressBar.setProgress(100);
        if (view.adContainer != null) {
            view.adContainer.setVisibility(View.GONE);
        }
        AppUtils.installApk(view.context, optimizedFile);
    }

    @Override
    public void onFailure(Throwable throwable) {
        ToastUtils.showToast(view.context, R.string.download_fail);
    }

    @Override
    public void onFinish() {
        view.isDownloading = false;
    }
}

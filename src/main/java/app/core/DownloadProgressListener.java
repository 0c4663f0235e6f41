/*
 * Drives ExitAdView's progress bar and action button from download events. On success the bar is
 * set to 100; if the exit dialog is still attached, the bar is hidden and the button text is
 * restored from the recommend. The file is then always handed to ExitAdManager.onApkDownloaded. A
 * failure shows fail and retry text, but only while the dialog is attached.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.ExitRecommend;

import java.io.File;

public class DownloadProgressListener extends DownloadCallback {
    public final ExitAdView host;

    public DownloadProgressListener(ExitAdView host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(long bytesCopied, long totalBytes) {
        // The float math gives whole percents, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25.
        int progress = (int) (1f * bytesCopied / totalBytes * 100);
        // The bar is only updated when the percent changes, so repeated callbacks within the same
        // percent leave it untouched.
        if (host.progressBar.getProgress() != progress) {
            host.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onSuccess(File file) {
        host.progressBar.setProgress(100);

        if (((ExitDialogFragment) host.listener).isAttached()) {
            host.progressBar.setVisibility(View.GONE);
            host.actionButton.setText(host.buildButtonText(host.recommend.getBtnText(), host.recommend.getBtnSubText()));
        }

        // The casts assume host.listener is an ExitDialogFragment and host.adController is an
        // ExitAdManager.
        ExitRecommend recommend = host.recommend;
        ((ExitAdManager) host.adController).onApkDownloaded(file, recommend);
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (((ExitDialogFragment) host.listener).isAttached()) {
            host.progressBar.setVisibility(View.GONE);
            host.actionButton.setText(host.buildButtonText(host.context.getString(R.string.download_fail), host.context.getString(R.string.ok_repeat)));
        }
    }

    @Override
    public void onFinish() {
    }
}

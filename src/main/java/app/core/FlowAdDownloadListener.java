/*
 * Mirrors an app download into a BannerAdView's progress bar and button, then installs the file.
 * Progress reaches the view only while its download layout is visible, the view is showing and
 * downloading is set. Cancel and failure clear downloading and hide the layout (visibility 8 is
 * View.GONE). On success the file is made readable and executable by all and writable by its owner
 * only, then AppUtils.installApk runs even if the view is no longer showing.
 */
package app.core;

import android.widget.Button;

import com.ralredor.tvcore.R;

import java.io.File;

public class FlowAdDownloadListener extends DownloadCallback {
    public final BannerAdView holder;

    public FlowAdDownloadListener(BannerAdView flowAdView) {
        this.holder = flowAdView;
    }

    @Override
    public void onProgress(long current, long total) {
        // Percent is current over total times 100, e.g. 512 of 2048 gives 25. With a total of 0,
        // float division gives Infinity, which the int cast clamps to Integer.MAX_VALUE, or NaN,
        // which casts to 0.
        int percent = (int) (((((float) current) + 0.0f) / ((float) total)) * 100.0f);
        Logger2.info("FlowAdView", "process:" + percent);
        // getVisibility() == 0 means View.VISIBLE. The progress comparison skips redrawing when
        // the percent has not changed.
        if (this.holder.downloadLayout.getVisibility() == 0 && this.holder.showing && this.holder.progressBar.getProgress() != percent && this.holder.downloading) {
            Logger2.debug("FlowAdView", percent + "");
            this.holder.progressBar.setProgress(percent);
            this.holder.downloadButton.setText(this.holder.downloadButton.getResources().getString(R.string.download_precent, new Object[]{String.valueOf(percent)}));
        }
    }

    @Override
    public void onCancel() {
        this.holder.downloading = false;
        this.holder.downloadLayout.setVisibility(8);
        Logger2.info("FlowAdView", "onCancelled");
    }

    @Override
    public void onSuccess(File file) {
        Logger2.info("FlowAdView", "finish");
        // Write access is limited to the owner by first clearing it for everyone and then granting
        // it to the owner.
        file.setReadable(true, false);
        file.setWritable(false, false);
        file.setWritable(true, true);
        file.setExecutable(true, false);
        int percent = 100;
        if (this.holder.downloadLayout.getVisibility() == 0 && this.holder.showing && this.holder.downloading) {
            this.holder.progressBar.setProgress(percent);
            Button button = this.holder.downloadButton;
            button.setText(button.getResources().getString(R.string.download_precent, new Object[]{String.valueOf(percent)}));
            // After 100 ms the bar resets to 0 and the layout hides, so 100% shows only briefly.
            this.holder.downloadButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FlowAdDownloadListener.this.holder.downloading = false;
                    FlowAdDownloadListener.this.holder.progressBar.setProgress(0);
                    FlowAdDownloadListener.this.holder.downloadLayout.setVisibility(8);
                }
            }, 100);
        }
        AppUtils.installApk(this.holder.context, file);
    }

    @Override
    public void onFailure(Throwable error) {
        Logger2.error("FlowAdView", "", error);
        this.holder.downloading = false;
        this.holder.downloadLayout.setVisibility(8);
    }

    @Override
    public void onStart() {
        Logger2.info("FlowAdView", "onStarted");
    }
}

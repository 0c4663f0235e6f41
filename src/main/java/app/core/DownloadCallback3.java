/*
 * Reports an APK download run by DrainageManager. Progress and completion are drawn on its
 * drainageView, and the file is installed, only while the manager's isCanceled flag is set. Each
 * ending callback clears both downloading and isCanceled.
 */
package app.core;

import java.io.File;

/**
 * 下载回调
 */
public class DownloadCallback3 extends DownloadListener2 {

    public final DrainageManager downloader;
    public int progress = 0;

    public DownloadCallback3(DrainageManager downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onStart() {
        progress = 0;
        if (downloader.drainageView != null && downloader.isCanceled) {
            downloader.drainageView.setProgress(0);
        }
    }

    @Override
    public void onProgress(long downloaded, long total) {
        // Example: 512 of 2048 bytes gives 25. A zero total makes the float division NaN or
        // infinite, which the int cast turns into 0 or Integer.MAX_VALUE.
        int percent = (int) ((downloaded / (float) total) * 100);
        if (progress != percent) {
            progress = percent;
            if (downloader.drainageView != null && downloader.isCanceled) {
                downloader.drainageView.setProgress(percent);
            }
        }
    }

    @Override
    public void onComplete(File result) {
        downloader.downloading = false;
        if (downloader.drainageView != null && downloader.isCanceled) {
            downloader.drainageView.setProgress(100);
            AppUtils.installApk(downloader.context, result);
        }
        downloader.isCanceled = false;
    }

    @Override
    public void onError(Throwable e) {
        downloader.downloading = false;
        downloader.isCanceled = false;
    }


    @Override
    public void onCancel() {
        downloader.downloading = false;
        downloader.isCanceled = false;
    }
}

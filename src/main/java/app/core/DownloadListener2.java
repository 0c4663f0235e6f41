/*
 * Turns download progress for a DrainageManager into whole percentages for its progress listener,
 * but only while showProgress is set. It also keeps the manager's downloading flag in step with
 * start, success and failure. On success it reports 100 and installs the downloaded APK, and both
 * happen only when progress is being shown.
 */
package app.core;

import java.io.File;

public class DownloadListener2 extends DownloadCallback {
    public int progress = 0;
    public final DrainageManager task;

    public DownloadListener2(DrainageManager state) {
        this.task = state;
    }

    @Override
    public void onProgress(long downloaded, long total) {
        // Example: 512 of 2048 bytes gives 25. Repeats of the same percentage are dropped. A total
        // of 0 gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        int percent = (int) ((((float) downloaded) / ((float) total)) * 100.0f);
        if (this.progress != percent) {
            this.progress = percent;
            if (this.task.progressListener != null && this.task.showProgress) {
                this.task.progressListener.onProgress(percent);
            }
        }
    }

    @Override
    public void onFinish() {
        // Resetting to 0 lets the next download report its first percentage even if it matches the
        // last one shown.
        this.progress = 0;
        if (this.task.progressListener != null && this.task.showProgress) {
            this.task.progressListener.onProgress(this.progress);
        }
    }

    @Override
    public void onSuccess(File pack) {
        this.task.downloading = false;
        if (this.task.progressListener != null && this.task.showProgress) {
            this.task.progressListener.onProgress(100);
            AppUtils.installApk(this.task.context, pack);
        }
        this.task.showProgress = false;
    }

    @Override
    public void onFailure(Throwable error) {
        this.task.downloading = false;
        this.task.showProgress = false;
    }

    @Override
    public void onStart() {
        this.task.downloading = true;
    }
}

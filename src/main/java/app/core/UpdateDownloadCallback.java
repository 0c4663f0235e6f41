package app.core;

import android.content.Context;

import java.io.File;

/**
 * Follows the silent download of an update's APK that the start begins when the update allows
 * it: UpdateSwitches.downloading stays in step with the transfer, and the finished APK is kept
 * (UpdateSwitches.downloadPath) for the update dialog to install.
 */
public class UpdateDownloadCallback extends DownloadCallback {
    public final Context context;

    public UpdateDownloadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        UpdateSwitches.downloading = true;
    }

    @Override
    public void onProgress(long current, long total) {
        UpdateSwitches.downloading = true;
    }

    @Override
    public void onSuccess(File file) {
        UpdateSwitches.downloading = false;
        UpdateSwitches.downloadPath = file.getAbsolutePath();
    }

    @Override
    public void onFailure(Throwable throwable) {
        UpdateSwitches.downloading = false;
    }

    @Override
    public void onFinish() {
        UpdateSwitches.downloading = false;
    }
}

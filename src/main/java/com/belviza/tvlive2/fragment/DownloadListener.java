package com.belviza.tvlive2.fragment;

import com.belviza.tvlive2.task.DownloadTask;
import com.belviza.tvlive2.utils.DownloadManager;

/**
 * Ends the app's entry in the download list when its download task ends.
 */
class DownloadListener implements DownloadTask.Listener {

    private final InstallAppDialogFragment fragment;

    DownloadListener(InstallAppDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadEnd(String packageName, String apkPath) {
        if (fragment.context != null) {
            DownloadManager.getInstance(fragment.context).removeDownloading(packageName);
        }
    }
}

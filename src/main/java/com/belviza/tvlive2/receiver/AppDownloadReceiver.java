/*
 * Checks connectivity on every broadcast it receives. When the network is unavailable while a
 * download is in progress, it cancels the download, dismisses the install dialog if one is
 * showing, and shows a toast saying the download was interrupted.
 */
package com.belviza.tvlive2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.util.NetworkUtils;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.fragment.InstallAppDialogFragment;
import com.belviza.tvlive2.utils.DownloadManager;
import com.belviza.tvlive2.utils.ToastUtil;

public class AppDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils.isNetworkAvailable(context)
                && DownloadManager.getInstance(context).isDownloading()) {
            DownloadManager.getInstance(context).cancelDownload();
            // peekInstance is checked for null before isShowing is called, so when there is no
            // dialog instance nothing is dismissed.
            if (InstallAppDialogFragment.peekInstance() != null &&
                    InstallAppDialogFragment.peekInstance().isShowing() &&
                    InstallAppDialogFragment.peekInstance() != null) {
                InstallAppDialogFragment.peekInstance().dismiss();
            }
            ToastUtil.show(context, R.string.downloading_interrupt);
        }
    }
}

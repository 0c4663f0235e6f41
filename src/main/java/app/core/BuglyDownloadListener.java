/*
 * Bugly Beta download listener that logs upgrade download progress. When the download completes,
 * it asks the live video activity to show the upgrade. It unregisters the Beta download listener
 * on completion and on failure.
 */
package app.core;

import android.util.Log;

import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

public class BuglyDownloadListener implements DownloadListener {

    public final LiveVideoActivity activity;

    public BuglyDownloadListener(LiveVideoActivity activity) {
        this.activity = activity;
    }

    public void onReceive(DownloadTask task) {
        // Integer percent of saved over total length: for example, 512 of 1024 saved gives 512 *
        // 100 / 1024 = 50.
        Log.i("BuglyController", "downloading: " + (task.getSavedLength() * 100L / task.getTotalLength()) + '%');
    }

    public void onCompleted(DownloadTask task) {
        Log.i("BuglyController", "download completed");
        // The downloaded upgrade is offered at once; the listener is unregistered either way.
        activity.showBuglyUpgrade();
        Beta.unregisterDownloadListener();
    }

    public void onFailed(DownloadTask task, int errcode, String errmsg) {
        // Failure is only logged; errcode and errmsg are dropped and no upgrade is offered.
        Log.i("BuglyController", "download failed");
        Beta.unregisterDownloadListener();
    }
}

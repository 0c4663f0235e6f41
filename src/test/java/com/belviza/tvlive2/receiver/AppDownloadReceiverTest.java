package com.belviza.tvlive2.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belviza.tvlive2.entity.App;
import com.belviza.tvlive2.utils.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * When the network goes away during an app download, the download is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDownloadReceiverTest {

    @Test
    public void networkLossCancelsTheRunningDownload() {
        Context context = RuntimeEnvironment.getApplication();
        App app = new App();
        app.appPkg = "com.example.game";
        DownloadManager downloads = DownloadManager.getInstance(context);
        downloads.addDownloading(app);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new AppDownloadReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertFalse(downloads.isDownloading(app));
        assertTrue(downloads.isCancelled("com.example.game"));
    }
}

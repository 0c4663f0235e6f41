package com.belviza.tvlive2.host.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.IoUtils;
import com.belviza.base.log.Logger;
import com.belviza.base.util.AppUtils;
import com.belviza.base.util.FileUtils;
import com.belviza.base.util.PrefStore;
import com.belviza.tvlive2.host.update.AppUpdateInfo;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Drives the start screen's update prompt (UpgradeFragment): downloads the new version, telling
 * the prompt by broadcasts (com.belviza.tvlive2.download.start/progress/error/finish.Action),
 * installs it, skips a version ("LIVE_CONFIG" NEXT_VERSION_NAME) or goes on to the live screen.
 */
public class UpgradePresenter {

    /** A screen that shows the update prompt. */
    public interface Host {
        UpgradePresenter getUpgradePresenter();
    }

    private static final String TAG = "UpgradePresenter";
    private final Activity activity;
    private final Context appContext;

    public UpgradePresenter(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    /** No update now: the start goes on to the live screen. */
    public void continueLaunch() {
        Intent intent = new Intent(activity, LiveVideoActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /** The version is not asked for again. */
    public void ignoreVersion(String versionName) {
        new PrefStore(appContext, "LIVE_CONFIG").putString("NEXT_VERSION_NAME", versionName);
    }

    public void onDownloadFinished(String filePath) {
        AppUtils.install(appContext, new File(filePath));
    }

    public void startDownload(final AppUpdateInfo info) {
        send(new Intent("com.belviza.tvlive2.download.start.Action"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        }, "UpgradeDownload").start();
    }

    private void download(AppUpdateInfo info) {
        File dir = FileUtils.getInternalDir(appContext, "apk");
        File file = new File(dir, "tvlive" + info.getVersionName() + ".apk");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            long total = connection.getContentLength() > 0 ? connection.getContentLength() : info.getFileSize();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                done += count;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    send(new Intent("com.belviza.tvlive2.download.progress.Action").putExtra("progress", progress));
                }
            }
            out.close();
            in.close();
            connection.disconnect();
            send(new Intent("com.belviza.tvlive2.download.finish.Action").putExtra("file_path", file.getAbsolutePath()));
        } catch (Exception e) {
            Logger.error(TAG, "download " + info.getUrl(), e);
            send(new Intent("com.belviza.tvlive2.download.error.Action"));
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void send(Intent intent) {
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }
}

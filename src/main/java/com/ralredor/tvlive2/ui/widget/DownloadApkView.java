/*
 * Starts or reopens the app named by an APK-type ad jump and shows its download in an inflated
 * progress bar. setData is the entry point: it stores the ad container and name, and opens the app
 * when it is already installed. Otherwise it resolves a file in the downloader's cache directory
 * and queues a task with the shared task manager, passing a listener built from this view.
 * isDownloading keeps the same view from queuing a second task, and release drops the listener and
 * container references.
 */
package com.ralredor.tvlive2.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ralredor.tvcore.ad.model.AdJump;
import com.belviza.tvlive2.R;

import java.io.File;

import app.core.DrainageDownloader;
import app.core.ApkCacheConfig;
import app.core.ApkDownloadListener;
import shared.AppLogger;
import app.core.DownloadCallback;
import app.core.DownloadTaskManager;
import app.core.AppUtils;
import app.core.ToastUtils;
import app.core.Utils;
import app.core.UserDefinedUtils;

public class DownloadApkView extends FrameLayout {
    public ProgressBar progressBar;

    public Context context;

    public String apkName;

    public DownloadCallback downloadListener;

    public boolean isDownloading = false;
    public View rootView;
    public FrameLayout adContainer;

    public DownloadApkView(Context context) {
        this(context, null);
    }

    public DownloadApkView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DownloadApkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as the root attaches the layout's views to this FrameLayout, so
        // the progress bar is looked up under it.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_download_view, this);
        progressBar = rootView.findViewById(R.id.progress);
    }

    public void setData(FrameLayout adContainer, AdJump adJump, String apkName) {
        this.adContainer = adContainer;
        this.apkName = apkName;
        // The container and name are stored even when this returns early, so later calls see the
        // latest values.
        if (progressBar == null || TextUtils.isEmpty(apkName)) {
            return;
        }

        //正在下载
        if(isDownloading) {
            ToastUtils.showToast(context, R.string.downloading_apk);
            return;
        }

        // A null jump or a jump of any other type starts nothing once the fields are stored.
        if(adJump != null && adJump.getType() == AdJump.APK_JUMP) {
            String fileName = Utils.getApkName(adJump);
            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            // Already installed: open it instead of downloading
            if (AppUtils.isInstalled(context, fileName)) {
                this.adContainer.setVisibility(GONE);
                Utils.openAdJump(context, adJump, "信息流广告");
                return;
            }
            progressBar.setProgress(0);
            DrainageDownloader fileManager = DrainageDownloader.getInstance();
            ApkCacheConfig config;
            File cacheDir;
            File saveFile;
            if (!TextUtils.isEmpty(apkName) && (config = fileManager.config) != null
                    && (cacheDir = config.directory) != null) {
                if (!cacheDir.exists()) {
                    fileManager.config.directory.mkdir();
                    UserDefinedUtils.makeFullyAccessible(fileManager.config.directory);
                }
                // The path is the cache directory, a separator, apkName and the configured suffix,
                // so a name of game and a suffix of .apk give <dir>/game.apk.
                saveFile = new File(fileManager.config.directory.getAbsolutePath() + File.separator
                        + apkName + fileManager.config.suffix);
                if (saveFile.exists()) {
                    saveFile.setLastModified(System.currentTimeMillis());
                }
            } else {
                saveFile = null;
            }

            if(saveFile == null) {
                AppLogger.error("PullApkConfigProgressFragment", "can't get save location!");
                return;
            }

            // The listener is built once and kept in the field, so repeated setData calls hand the
            // same listener object to the task manager.
            if(downloadListener == null) {
                downloadListener = new ApkDownloadListener(this);
            }

            // The flag is set before the task is queued, so a second setData on this view reaches
            // the toast branch above instead of adding another task.
            isDownloading = true;

            // The same title value is passed for two arguments (task id and file key).
            DownloadTaskManager.getInstance(context)
                    .addTask(Utils.getApkUrl(adJump),
                            Utils.getTitle(adJump),
                            Utils.getTitle(adJump),
                            Utils.getApkSize(adJump),
                            saveFile.getAbsolutePath(),
                            downloadListener);
        }
    }

    /**
     * Stops following the download when the screen that shows it ends (the newer live screen):
     * the listener is dropped, the download itself goes on.
     */
    public void release() {
        downloadListener = null;
        // With the container cleared, setData has to supply one again before this view refers to a
        // container.
        adContainer = null;
    }
}

/*
 * Wraps the base download listener so that notification callbacks pass through only when the
 * download's extra JSON does not disable them. Failures also require shouldNotify, and error codes
 * 1013 and 1024 open a size-limit activity. On success of a visible APK download, a task on the
 * shared executor reads the package name from the saved archive. It then reports that name to the
 * global callback holder and to the download's task handle. getDownloadHandler supplies a handler
 * built from the constructor arguments when none has been set.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.view.DownloadSizeLimitActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载监听回调
 */
public class AppDownloadListener extends DownloadListenerBase {
    public Context context;
    public int mode;
    public String tag;
    public String logTag;
    public String extra;
    public String extraJson;

    public DownloadHandlerBase downloadHandler;

    /**
     * The application context is stored, falling back to the global one, so the listener never
     * holds a caller's Activity.
     */
    public AppDownloadListener(Context context, int mode, String tag, String logTag,
                               String extra, String extraJson) {
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = AppHolder.appContext;
        }
        this.mode = mode;
        this.tag = tag;
        this.logTag = logTag;
        this.extra = extra;
        this.extraJson = extraJson;
    }

    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo, DownloadResponse downloadResponse) {
        if (downloadInfo == null || context == null) {
            return;
        }
        // Returning here also skips the size-limit screen, so that screen appears only for
        // downloads that would show a notification.
        if (!downloadInfo.shouldNotify() || DownloadUtils.isNotificationDisabled(downloadInfo.extra)) {
            return;
        }
        super.onDownloadFailed(downloadInfo, downloadResponse);
        if (downloadResponse != null) {
            int code = downloadResponse.errorCode;
            if (code == 1013 || code == 1024) {
                Intent sizeLimitIntent = new Intent(Intent.ACTION_VIEW);
                sizeLimitIntent.putExtra("extra_click_download_ids", downloadInfo.getId());
                sizeLimitIntent.setClassName(context.getPackageName(), DownloadSizeLimitActivity.class.getName());
                // NEW_TASK is required because the activity is started from an application context
                // rather than from an Activity.
                sizeLimitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(sizeLimitIntent);
            }
        }
    }

    @Override
    public void onDownloadStart(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        if (DownloadUtils.isNotificationDisabled(downloadInfo.extra)) {
            return;
        }
        super.onDownloadStart(downloadInfo);
    }

    @Override
    public void onDownloadSuccess(final DownloadInfo downloadInfo) {
        if (downloadInfo == null || this.context == null) {
            return;
        }
        // The notification step is independent of the install handling below, which runs even when
        // notifications are off.
        if (downloadInfo.shouldNotify() && !DownloadUtils.isNotificationDisabled(downloadInfo.extra)) {
            super.onDownloadSuccess(downloadInfo);
        }

        // Hidden downloads are handled only when forceShow is set.
        if (!downloadInfo.hidden || downloadInfo.forceShow) {

            boolean bindApp = false;
            String jsonStr = downloadInfo.extra;
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject object = new JSONObject(jsonStr);
                    // A missing "bind_app" counts as false.
                    bindApp = object.optBoolean("bind_app", false);
                    if (!bindApp) {
                        // A missing "auto_install_with_notification" key keeps bindApp false; only
                        // an explicit false sets it to true, for example
                        // {"auto_install_with_notification":false}.
                        bindApp = !object.optBoolean("auto_install_with_notification", true);//自动安装默认true
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Bound or auto-install-disabled downloads, and those with no MIME type, end here with
            // no package event.
            if (bindApp || TextUtils.isEmpty(downloadInfo.mimeType)) {
                return;
            }
            if (downloadInfo.mimeType.equals("application/vnd.android.package-archive")) {
                // Computed on the callback thread and captured as final for the executor task.
                final int downloadType = DownloadUtils.getDownloadType(context, downloadInfo.getId(), false);
                AppHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        DownloadCallbackHolder callbackHolder = DownloadManagerHolder.getInstance().callbackHolder;
                        DownloadTaskHandle taskHandle = DownloadManagerProvider.getInstance(context)
                                .getTaskHandle(downloadInfo.getId());
                        // The archive is parsed only when at least one receiver exists.
                        if (callbackHolder != null || taskHandle != null) {
                            File file = new File(downloadInfo.savePath, downloadInfo.name);
                            if (file.exists()) {
                                try {
                                    PackageManager packageManager = context.getPackageManager();
                                    DownloadUtils.getPackageInfoFlags();
                                    // Parsing the saved APK with flags 0 yields just its basic
                                    // package info; null means the file is not a readable package.
                                    PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(),
                                            0);
                                    if (packageInfo != null) {
                                        String packageName = packageInfo.packageName;
                                        // The stored package name overrides the archive's name
                                        // unless downloadType is 1 or no stored name exists.
                                        if (downloadType != 1 && !TextUtils.isEmpty(downloadInfo.packageName)) {
                                            packageName = downloadInfo.packageName;
                                        }
                                        if (callbackHolder != null) {
                                            ((DownloadEventHandler) callbackHolder)
                                                    .handleEvent(downloadInfo.getId(), 1, packageName, -3, downloadInfo.totalBytes);
                                        }
                                        if (taskHandle != null) {
                                            taskHandle.onEvent(1, downloadInfo, packageName, "");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDownloadPause(DownloadInfo downloadInfo) {
        if (downloadInfo != null && !DownloadUtils.isNotificationDisabled(downloadInfo.extra)) {
            super.onDownloadPause(downloadInfo);
        }
    }

    @Override
    public void onDownloadCancel(DownloadInfo downloadInfo) {
        if (downloadInfo != null && !DownloadUtils.isNotificationDisabled(downloadInfo.extra)) {
            super.onDownloadCancel(downloadInfo);
        }
    }

    @Override
    public void onDownloadResume(DownloadInfo downloadInfo) {
        if (downloadInfo != null && !DownloadUtils.isNotificationDisabled(downloadInfo.extra)) {
            super.onDownloadResume(downloadInfo);
        }
    }

    @Override
    public DownloadHandlerBase getDownloadHandler() {
        // A preset handler wins; otherwise a new DownloadHandler is built on every call and not
        // stored, and null is returned without a context.
        DownloadHandlerBase handler = downloadHandler;
        if (handler == null && context != null) {
            handler = new DownloadHandler(context, mode, tag, logTag, extra, extraJson);
        }
        return handler;
    }
}

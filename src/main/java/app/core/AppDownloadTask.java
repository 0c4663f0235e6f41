/*
 * Reacts to the lifecycle events of one app download. Each event handler drops null events and
 * events whose extra JSON DownloadUtils.shouldSkip accepts, then defers to TaskStateHandler.
 * Cancelling an APK download, unless silent install is on with no retry pending, parses the saved
 * file on the shared executor and reports its package name to the stored download callback and to
 * the task's TaskInfo. A finished failure with code 1013 or 1024 also opens
 * DownloadSizeLimitActivity.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.view.DownloadSizeLimitActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDownloadTask extends TaskStateHandler {

    public String fileName;

    public String packageName;

    public String fileUrl;

    public int appId;

    public Downloader delegate;

    public String extraInfo;

    public Context context;

    /**
     * Keeps the application context, not the caller's; a null argument falls back to
     * DownloadGlobals.context. If that is also null, createTaskInfo builds no default delegate and
     * onTaskCancel does nothing.
     */
    public AppDownloadTask(Context c, int appId, String fileUrl, String fileName,
                           String packageName, String extraInfo) {

        if (c != null) {
            this.context = c.getApplicationContext();
        } else {
            this.context = DownloadGlobals.context;
        }
        this.appId = appId;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.packageName = packageName;
        this.extraInfo = extraInfo;
    }

    @Override
    public Downloader createTaskInfo() {
        // A missing delegate is replaced by a new AppDownloadDelegate on each call, and that
        // delegate is not stored; with no context the result is null.
        if (delegate == null && context != null) {
            return new AppDownloadDelegate(context, appId, fileUrl, fileName, packageName, extraInfo);
        }
        return delegate;
    }

    @Override
    public void onTaskPause(DownloadInfo info) {
        if (info != null && !DownloadUtils.shouldSkip(info.extra)) {
            super.onTaskPause(info);
        }
    }

    @Override
    public void onTaskComplete(DownloadInfo info) {
        if (info != null && !DownloadUtils.shouldSkip(info.extra)) {
            super.onTaskComplete(info);
        }
    }

    @Override
    public void onTaskError(DownloadInfo info) {
        if (info != null && !DownloadUtils.shouldSkip(info.extra)) {
            super.onTaskError(info);
        }
    }

    @Override
    public void onTaskCancel(final DownloadInfo info) {
        if (info == null || context == null)
            return;

        // Only finished downloads reach the base cancel handling, but the install report below is
        // considered either way.
        if (info.isFinished()) {
            if (!DownloadUtils.shouldSkip(info.extra))
                super.onTaskCancel(info);
        }

        // Runs when silent install is off or a retry is pending. A bind_app of true, or an
        // auto_install_with_notification of false, in the extra JSON suppresses the report. Absent
        // keys take the defaults, so an extra of {} gives false || !true = false and the report
        // goes ahead. Extra that does not parse also leaves the flag false.
        if (!info.silentInstall || info.needsRetry) {
            boolean needSilentInstallForCancel = false;
            if (!TextUtils.isEmpty(info.extra)) {
                try {
                    JSONObject jSONObject = new JSONObject(info.extra);

                    needSilentInstallForCancel = jSONObject.optBoolean("bind_app", false) || !jSONObject.optBoolean("auto_install_with_notification", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!needSilentInstallForCancel
                    && !TextUtils.isEmpty(info.mimeType)
                    && info.mimeType.equals("application/vnd.android.package-archive")) {

                // The mode is resolved on the calling thread before the job is queued. The job
                // reads the callback and the TaskInfo itself and goes on only if at least one of
                // them exists.
                final int installMode = DownloadUtils
                        .resolveMode(context, info.getId(), false);
                DownloadGlobals.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        TaskMarker callback = AppDataStore.getInstance().downloadCallbacks;
                        final TaskInfo taskInfo = CoreFacade.getInstance(context).getTaskInfo(info.getId());
                        if (callback != null || taskInfo != null) {
                            // The saved file and its archive info must both exist; otherwise
                            // nothing is reported.
                            File file = new File(info.savePath, info.fileName);
                            if (!file.exists())
                                return;

                            try {
                                int flags = DownloadUtils.getPackageFlags();
                                PackageInfo pInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), flags);

                                if (pInfo == null) {
                                    return;
                                }

                                String pkgName = pInfo.packageName;

                                // Keeps the archive's own package name when resolveMode returned 1
                                // or no targetPackage is set; otherwise targetPackage replaces it.
                                if (installMode != 1 && !TextUtils.isEmpty(info.targetPackage)) {
                                    pkgName = info.targetPackage;
                                }

                                // The stored callback is cast to AdDownloadCallbackImpl. Any other
                                // type throws, and the exception is caught below. Because both
                                // reports share one try, that also skips the TaskInfo report.
                                if (callback != null) {
                                    AdDownloadCallbackImpl downloadCallback =
                                            (AdDownloadCallbackImpl) callback;
                                    downloadCallback.notifyResult(
                                            info.getId(),
                                            1,
                                            pkgName, -3, info.timestamp);
                                }

                                if (taskInfo != null) {
                                    taskInfo.notifyResult(1, info, pkgName, "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onTaskFailed(DownloadInfo info, ParcelableException baseException) {
        // Handles only finished, non-skipped failures, and needs a context to start the activity.
        if (info != null && context != null && info.isFinished() && !DownloadUtils.shouldSkip(info.extra)) {

            super.onTaskFailed(info, baseException);

            if (baseException != null) {
                if (baseException.code == 1013
                        || baseException.code == 1024) {

                    // FLAG_ACTIVITY_NEW_TASK is needed because this context is normally the
                    // application context, and Android requires that flag to start an activity
                    // from a non-Activity context. The download id goes in
                    // extra_click_download_ids.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.putExtra("extra_click_download_ids", info.getId());
                    i.setClassName(context.getPackageName(), DownloadSizeLimitActivity.class.getName());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        }
    }

    @Override
    public void onTaskStart(DownloadInfo info) {
        if (info != null && !DownloadUtils.shouldSkip(info.extra)) {
            super.onTaskStart(info);
        }
    }
}

/*
 * Handles the result of an app-update check and starts new checks. checkAppUpdate and checkUpdate
 * build a request, optionally flagged for an immediate answer, and run it in an UpdateCheckTask
 * that reports to a listener. On an error, or when there is no usable update, the handler tells
 * the splash presenter that the update step has finished. When an update exists it logs an
 * analytics event, then either starts an automatic download and finishes the step, or has the
 * presenter's host show the update info if the presenter is not yet ready.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.webkit.URLUtil;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.umeng.analytics.MobclickAgent;

public final class UpdateResultHandler implements UpdateCheckListener {
    public final UpdateListener callback;
    public final Context context;

    public UpdateResultHandler(UpdateListener callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onError(Throwable ex) {
        //如果背景检查更新过程中发生意外只需要告知已经完成
        if (callback != null) {
            ((UpdateManagerListener) callback).updateManager.onAppUpdateFinished();
        }
    }

    @Override
    public void onSuccess(UpdateInfo data) {
        //如果接口返回数据不是我们想要的数据，直接跳过更新
        if (!(data instanceof AppUpdateInfo) || !data.hasUpdate()) {
            if (callback != null) {
                ((UpdateManagerListener) callback).updateManager.onAppUpdateFinished();
            }
            return;
        }

        final Context context = this.context;
        final AppUpdateInfo info = (AppUpdateInfo) data;

        // [app_advice_update_next, app_advice_update, app_force_update, app_no_update]
        final String umengEventLabelId = info.isForceUpdate() ? "app_force_update" : !URLUtil.isNetworkUrl(info.getUrl()) ?
                "app_no_update" : info.hasUpdate() ? "app_advice_update" : "app_advice_update_next";
        MobclickAgent.onEvent(context, "update_app", umengEventLabelId);
        //如果允许自动下载且没有下载过直接开始下载
        if (!info.isForceUpdate() && info.isAutoDownload() && !UpdateChecker.isApkDownloaded(context, info)) {
            final UpdateDownloadCallback downloadCallback = new UpdateDownloadCallback(context);
            // A download already in progress is not started again, but the step is still reported
            // as finished.
            if (!UpdateSwitches.downloading) {
                UpdateChecker.check(context, info, downloadCallback);
            }
            Log.i("UpdateAgent", "App Server Update [startDownload]");
            if (callback != null) {
                ((UpdateManagerListener) callback).updateManager.onAppUpdateFinished();
            }
        } else if (callback != null) {
            final BaseSplashPresenter updateManager = ((UpdateManagerListener) callback).updateManager;
            // The update info is shown only while the presenter is not ready; otherwise nothing
            // further happens here.
            if (!updateManager.ready) {
                updateManager.host.showUpdateInfo(info);
            }
        }
    }

    /**
     * Asks the update server whether a newer version exists; the listener gets the parsed update
     * info or the failure.
     */
    public static void checkAppUpdate(Context context, UpdateCheckListener listener) {
        requestUpdate(context, listener, false);
    }

    /**
     * The check the user starts from the settings: the server is told to answer at once.
     */
    public static void checkUpdate(Context context, UpdateCheckListener listener) {
        requestUpdate(context, listener, true);
    }

    private static void requestUpdate(Context context, UpdateCheckListener listener, boolean checkNow) {
        UpdateRequest request = new UpdateRequest();
        // For example, the user-started check requests the resolved update URL followed by
        // ?check=1, and the background check sends it without the query.
        request.url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_APK_UPDATE) + (checkNow ? "?check=1" : "");
        request.headers = HttpUtils.buildHeaders(context);
        request.parser = new UpdateInfoParser(context);
        // The task is raw: an UpdateRequest[] is handed over as the array it casts its params to.
        new UpdateCheckTask(listener).execute(new UpdateRequest[]{request});
    }
}

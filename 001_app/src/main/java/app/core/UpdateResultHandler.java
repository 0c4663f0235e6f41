package app.core;

import android.content.Context;
import android.util.Log;
import android.webkit.URLUtil;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * Every path casts callback to UpdateManagerListener. Any other UpdateListener throws
 * ClassCastException.
 */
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
        if (!info.isForceUpdate() && info.isAutoDownload() && !StringUtils2.isApkDownloaded(context, info)) {
            final UpdateDownloadCallback downloadCallback = new UpdateDownloadCallback(context);
            if (!UpdateSwitches.downloading) {
                UpdateDialogHelper.showUpdateDialog(context, info, downloadCallback);
            }
            Log.i("UpdateAgent", "App Server Update [startDownload]");
            if (callback != null) {
                ((UpdateManagerListener) callback).updateManager.onAppUpdateFinished();
            }
        } else if (callback != null) {
            final BaseSplashPresenter updateManager = ((UpdateManagerListener) callback).updateManager;
            if (!updateManager.ready) {
                updateManager.host.showUpdateInfo(info);
            }
        }
    }
}

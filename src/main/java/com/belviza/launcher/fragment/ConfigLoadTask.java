package com.belviza.launcher.fragment;

import android.app.Activity;
import android.os.AsyncTask;

import com.belviza.base.log.Logger;
import com.belviza.base.util.AppUtils;
import com.belviza.tvlive2.update.UpdateResponse;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.ralredor.tvcore.upgrade.UpdateAgent;

import app.core.UpdateCheckListener;

/**
 * The splash's update check (the program's update service): a newer version that is due is
 * shown in the update prompt (updateState 2); otherwise, or when the check fails, the splash goes
 * on once the data is ready (updateState 1).
 */
class ConfigLoadTask extends AsyncTask<Void, Void, Void> implements UpdateCheckListener {

    static final int STATE_CONTINUE = 1;
    static final int STATE_UPDATE = 2;

    private final SplashFragment fragment;

    ConfigLoadTask(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            fragment.updateState = STATE_CONTINUE;
            return;
        }
        UpdateAgent.requestServerUpdate(activity, this, false);
    }

    @Override
    public void onSuccess(app.core.UpdateInfo info) {
        Activity activity = fragment.getActivity();
        if (info instanceof AppUpdateInfo && activity != null
                && ((AppUpdateInfo) info).getVersionCode() > AppUtils.getVersionCode(activity)) {
            AppUpdateInfo appUpdateInfo = (AppUpdateInfo) info;
            UpdateResponse response = new UpdateResponse();
            response.setVersion(appUpdateInfo.getVersion());
            response.setMessage(appUpdateInfo.getMsg());
            response.setUrl(appUpdateInfo.getUrl());
            response.setForceUpdate(appUpdateInfo.isForceUpdate());
            if (SplashFragment.isUpdateNeeded(fragment, response)) {
                SplashFragment.promptUpdate(fragment, response);
                fragment.updateState = STATE_UPDATE;
                return;
            }
        }
        fragment.updateState = STATE_CONTINUE;
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("SplashFragment", "check update", e);
        fragment.updateState = STATE_CONTINUE;
    }
}

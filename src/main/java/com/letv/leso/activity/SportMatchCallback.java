package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.utils.LoadingDialogHelper;

/**
 * The server time has come: the live games get their states and are listed, the live one
selected.
 */
class SportMatchCallback implements TaskCallBack {

    private final SportSimilarActivity activity;

    SportMatchCallback(SportSimilarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed) {
            return;
        }
        String now = code == CODE_OK && data != null ? (String) data : String.valueOf(System.currentTimeMillis());
        activity.updateMatchStates(now);
        activity.refreshAdapter();
        LoadingDialogHelper.dismiss();
    }
}

package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.PlayerVideosModel;

/**
 * The player's videos have loaded (or not: the profile shows alone): the page is built.
 */
class StarVideosResponseCallback implements TaskCallBack {

    private final PlayerDetailsActivity activity;

    StarVideosResponseCallback(PlayerDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed) {
            return;
        }
        activity.showLoading(false);
        activity.videosModel = code == CODE_OK && data != null ? (PlayerVideosModel) data : new PlayerVideosModel();
        activity.refreshData();
    }
}

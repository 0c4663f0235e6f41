package com.letv.leso.activity;

import android.widget.Toast;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.R;
import com.letv.leso.model.PlayerProfileModel;
import com.letv.leso.view.ToastUtils;

/**
 * The player's profile has loaded: his videos load next. Without it the page closes.
 */
class StarDetailResponseCallback implements TaskCallBack {

    private final PlayerDetailsActivity activity;

    StarDetailResponseCallback(PlayerDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed) {
            return;
        }
        if (code != CODE_OK || data == null) {
            activity.showLoading(false);
            ToastUtils.makeText(activity, R.string.load_detail_failed, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        activity.profileModel = (PlayerProfileModel) data;
        activity.starName = activity.profileModel.getName();
        activity.loadVideos();
    }
}

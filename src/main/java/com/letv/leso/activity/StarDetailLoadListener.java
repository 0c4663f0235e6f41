package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.StarProfileModel;

/**
 * The star's profile has loaded: the works load next, by the star's name.
 */
class StarDetailLoadListener implements TaskCallBack {

    private final StarDetailsActivity activity;

    StarDetailLoadListener(StarDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed) {
            return;
        }
        if (code != CODE_OK || data == null) {
            activity.onLoadFailed();
            return;
        }
        activity.profile = (StarProfileModel) data;
        activity.starName = activity.profile.getName();
        activity.loadStarWorks();
    }
}

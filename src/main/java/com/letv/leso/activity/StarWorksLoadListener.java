package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.StarWorksInfoModel;

/**
 * The star's works have loaded: the page is built once every category has its works.
 */
class StarWorksLoadListener implements TaskCallBack {

    private final StarDetailsActivity activity;

    StarWorksLoadListener(StarDetailsActivity activity) {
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
        activity.worksInfo = (StarWorksInfoModel) data;
        activity.loadCategoryDetails();
    }
}

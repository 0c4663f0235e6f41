package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.core.utils.StringUtils;
import com.letv.leso.model.WorldCupBean;
import com.letv.leso.utils.LoadingDialogHelper;

/**
 * The world cup matches have come: they are listed by time, all of them (type 1) or the team's
 * group (type 2).
 */
class SportDataCallback implements TaskCallBack {

    private final SportSimilarActivity activity;

    SportDataCallback(SportSimilarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed) {
            return;
        }
        LoadingDialogHelper.dismiss();
        if (code != CODE_OK || data == null) {
            return;
        }
        activity.worldCupBean = (WorldCupBean) data;
        activity.mergeDetailList();
        activity.setupAdapter(StringUtils.isEmpty(activity.groupName) ? 1 : 2, activity.detailList);
    }
}

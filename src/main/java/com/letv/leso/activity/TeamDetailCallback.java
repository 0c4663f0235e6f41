package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.core.utils.StringUtils;
import com.letv.leso.model.SportTeamBean;
import com.letv.leso.utils.LoadingDialogHelper;

/**
 * The team has come: a world cup team shows its group's matches, another team its live games.
 */
class TeamDetailCallback implements TaskCallBack {

    private final SportSimilarActivity activity;

    TeamDetailCallback(SportSimilarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed) {
            return;
        }
        if (code != CODE_OK || data == null) {
            LoadingDialogHelper.dismiss();
            return;
        }
        activity.teamBean = (SportTeamBean) data;
        activity.groupName = activity.teamBean.getGroup();
        if (!StringUtils.isEmpty(activity.groupName)) {
            activity.loadWorldCupData();
        } else {
            activity.loadTeamInfo(activity.teamBean.getId());
        }
    }
}

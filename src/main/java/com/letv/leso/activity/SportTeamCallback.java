package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.Game;
import com.letv.leso.model.SearchResultItemModel;
import com.letv.leso.model.SearchResultModel;
import com.letv.leso.utils.LoadingDialogHelper;

import java.util.ArrayList;

/**
 * The live games of the team have come: they get their states and are listed.
 */
class SportTeamCallback implements TaskCallBack {

    private final SportSimilarActivity activity;
    private final String teamId;

    SportTeamCallback(SportSimilarActivity activity, String teamId) {
        this.activity = activity;
        this.teamId = teamId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed) {
            return;
        }
        LoadingDialogHelper.dismiss();
        ArrayList<Game> games = code == CODE_OK ? activity.extractGames((SearchResultItemModel<SearchResultModel>) data) : null;
        if (games == null) {
            activity.gameList = new ArrayList<Game>();
        } else {
            activity.gameList = games;
        }
        activity.updateMatchStates(String.valueOf(System.currentTimeMillis()));
        activity.refreshAdapter();
    }
}

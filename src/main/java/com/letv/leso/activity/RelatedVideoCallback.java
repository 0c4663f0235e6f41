package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.SearchVideoByVideoModel;
import com.letv.leso.utils.LoadingDialogHelper;

import java.util.ArrayList;

/**
 * The videos like the album's have loaded: they fill the grid of "search by video".
 */
class RelatedVideoCallback implements TaskCallBack {

    private final SearchVideoByVideoActivity activity;

    RelatedVideoCallback(SearchVideoByVideoActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callback(int code, String msg, Object data) {
        LoadingDialogHelper.dismiss();
        if (activity.isDestroyed) {
            return;
        }
        activity.videoList = code == CODE_OK && data != null ? (ArrayList<SearchVideoByVideoModel>) data
                : new ArrayList<SearchVideoByVideoModel>();
        activity.setupAdapter();
    }
}

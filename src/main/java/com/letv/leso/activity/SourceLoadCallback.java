package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.DetailWebSiteModel;
import com.letv.leso.utils.LoadingDialogHelper;

import java.util.ArrayList;

/**
 * The sites of the album have loaded: they fill the source grid.
 */
class SourceLoadCallback implements TaskCallBack {

    private final DetailVideoSourceActivity activity;

    SourceLoadCallback(DetailVideoSourceActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callback(int code, String msg, Object data) {
        LoadingDialogHelper.dismiss();
        if (activity.isDestroyed) {
            return;
        }
        activity.sources = code == CODE_OK && data != null ? (ArrayList<DetailWebSiteModel>) data
                : new ArrayList<DetailWebSiteModel>();
        activity.setupAdapter();
    }
}

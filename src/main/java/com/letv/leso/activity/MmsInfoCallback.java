package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.WebPlayModel;

/**
 * The streams of the own-site video have come: they are played, or the web page is used.
 */
class MmsInfoCallback implements TaskCallBack {

    private final WebPlayRedirectionActivity activity;

    MmsInfoCallback(WebPlayRedirectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed) {
            return;
        }
        if (code == CODE_OK && data != null) {
            activity.dispatchPlay((WebPlayModel) data);
        } else {
            activity.log.warn("no streams for the media id: " + msg);
            activity.scheduleWebFallback();
        }
    }
}

package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.WebPlayModel;

/**
 * The streams of another site's page have come: they are played, or the page itself is opened.
 */
class VideoUrlCallback implements TaskCallBack {

    private final WebPlayRedirectionActivity activity;
    private final String url;

    VideoUrlCallback(WebPlayRedirectionActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed) {
            return;
        }
        if (code == CODE_OK && data != null) {
            activity.dispatchPlay((WebPlayModel) data);
        } else {
            activity.log.warn("no streams for " + url + ": " + msg);
            activity.scheduleWebFallback();
        }
    }
}

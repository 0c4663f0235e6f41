package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.WebPlayModel;

/**
 * The play service answered with the stream addresses: they are played. Without any, the web page
 * is used.
 */
class PlayUrlCallback implements TaskCallBack {

    private final WebPlayRedirectionActivity activity;
    private final String vid;
    private final WebPlayModel model;

    PlayUrlCallback(WebPlayRedirectionActivity activity, String vid, WebPlayModel model) {
        this.activity = activity;
        this.vid = vid;
        this.model = model;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed || !activity.handler.hasMessages(1002)) {
            return;
        }
        activity.handler.removeMessages(1002);
        String[] urls = (String[]) data;
        if (code == CODE_OK && urls != null && urls.length > 0) {
            activity.intent.putExtra("web_play_key", urls);
            activity.intent.putExtra("web_play_vid", vid);
            activity.finishWithStreams(urls);
        } else {
            activity.log.warn("no stream address for video " + vid + " (" + model.name + ")");
            activity.scheduleWebFallback();
        }
    }
}

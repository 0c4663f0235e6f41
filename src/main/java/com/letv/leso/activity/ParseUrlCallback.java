package com.letv.leso.activity;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.WebPlayModel;

/**
 * The stream link has been followed to its address: the play service is asked for the addresses
 * that serve it. A link that leads nowhere falls back to the web page.
 */
class ParseUrlCallback implements TaskCallBack {

    private final WebPlayRedirectionActivity activity;
    private final String scheme;
    private final WebPlayModel model;

    ParseUrlCallback(WebPlayRedirectionActivity activity, String scheme, WebPlayModel model) {
        this.activity = activity;
        this.scheme = scheme;
        this.model = model;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed || !activity.handler.hasMessages(1002)) {
            // the timeout has already decided
            return;
        }
        if (code == CODE_OK && data != null) {
            activity.sourceTag = scheme;
            activity.queryPlayInfo((String) data, model.vid, model);
        } else {
            activity.handler.removeMessages(1002);
            activity.scheduleWebFallback();
        }
    }
}

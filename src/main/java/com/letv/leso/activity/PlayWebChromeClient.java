package com.letv.leso.activity;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Full screen of the page's video: the video's view moves into the full-screen layer, and back
 * when the page leaves full screen.
 */
class PlayWebChromeClient extends WebChromeClient {

    private final PlayActivity activity;

    PlayWebChromeClient(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.customView = view;
        activity.customViewCallback = callback;
        activity.fullscreenContent.addView(view, PlayActivity.centeredParams);
        activity.fullscreenContent.setVisibility(View.VISIBLE);
        activity.mainContent.setVisibility(View.INVISIBLE);
        activity.fullscreen = true;
    }

    @Override
    public void onHideCustomView() {
        if (activity.customView == null) {
            return;
        }
        activity.fullscreenContent.removeView(activity.customView);
        activity.fullscreenContent.setVisibility(View.GONE);
        activity.mainContent.setVisibility(View.VISIBLE);
        activity.customView = null;
        if (activity.customViewCallback != null) {
            activity.customViewCallback.onCustomViewHidden();
            activity.customViewCallback = null;
        }
        activity.fullscreen = false;
    }
}

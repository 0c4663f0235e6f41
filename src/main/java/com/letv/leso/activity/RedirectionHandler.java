package com.letv.leso.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.letv.core.utils.DeviceUtils;
import com.letv.core.utils.PreferenceUtils;

/**
 * Ends the redirection screen: 1000 plays the found streams, 1001 opens the video's web page
 * (a box that needs a browser is offered one first), 1002 is the timeout of the stream lookup.
 */
class RedirectionHandler extends Handler {

    private final WebPlayRedirectionActivity activity;

    RedirectionHandler(WebPlayRedirectionActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isDestroyed) {
            return;
        }
        switch (msg.what) {
            case 1000:
                play(activity.streamUrls[0]);
                break;
            case 1001:
                if (DeviceUtils.isBrowserRequired() && !PreferenceUtils.getBoolean("ignore_browser_install_tip", false)) {
                    Intent tip = new Intent(activity, BrowserInstallTipActivity.class);
                    tip.putExtras(activity.intent);
                    activity.startActivity(tip);
                    activity.finish();
                } else {
                    play(activity.playUrl);
                }
                break;
            case 1002:
                activity.log.warn("stream lookup timed out");
                activity.scheduleWebFallback();
                break;
            default:
                break;
        }
    }

    private void play(String url) {
        Intent play = new Intent(activity, PlayActivity.class);
        play.putExtras(activity.intent);
        play.putExtra("web_play_url", url);
        activity.startActivity(play);
        activity.finish();
    }
}

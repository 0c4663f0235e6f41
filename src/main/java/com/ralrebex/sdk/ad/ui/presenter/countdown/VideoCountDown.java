/*
 * Countdown that follows the video player's own position instead of elapsed time, so pauses or
 * buffering do not advance it. It falls back to wall-clock timing when no child view tagged
 * ad_video_view can be found.
 */
package com.ralrebex.sdk.ad.ui.presenter.countdown;

import android.view.View;
import android.widget.RelativeLayout;

import com.ralrebex.sdk.ad.ui.view.VideoAdView;
import com.ralrebex.sdk.ad.ui.view.video.VideoPlayer;
import com.ralrebex.device.utils.LogUtils;

public class VideoCountDown extends CountDown {
    public static final String TAG3 = "b";


    @Override
    public void refreshPlayTime() {
        View view = null;
        RelativeLayout adView = (RelativeLayout) presenter.getView();
        if (adView != null) {
            LogUtils.d(TAG3, "ad view is not null");
            view = adView.findViewWithTag("ad_video_view");
        }
        if (view == null) {
            LogUtils.d(TAG3, "video view is null");
            super.refreshPlayTime();
        } else {
            // Also overwrites totalTime with the player's duration, so the end test in tickTask
            // follows the video.
            getTickTask(((VideoAdView) adView).getVideoView());
        }
    }

    public void getTickTask(VideoPlayer adVideo) {
        // Whole seconds, rounded: a duration of 15400 ms gives 15 and a position of 2600 ms gives
        // 3.
        totalTime = Math.round(adVideo.getDuration() / 1000f);
        playTime = Math.round(adVideo.getCurrentPosition() / 1000f);
        LogUtils.d(TAG3, "refreshTimeByVideo, totalTime = " + totalTime + ", playTime = " + playTime);

    }
}

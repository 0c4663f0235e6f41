/*
 * Countdown that prefers the video's own duration and position over elapsed wall time. It falls
 * back to the base clock when the host view or its tagged video view is missing.
 */
package com.ralrebex.sdk.ad.ui.collector.countdown;

import android.widget.RelativeLayout;

import com.ralrebex.sdk.ad.ui.view.AdView;
import com.ralrebex.sdk.ad.ui.view.KYVideoView;
import com.ralrebex.sdk.ad.util.LogUtil;

public class VideoViewCountdown extends PlayCountdown {
    public static final String TAG4 = "b";

    @Override
    public void refreshPlayTime() {
        // Needs a host, so this may only run between start and stop.
        RelativeLayout adView = host.getView();
        KYVideoView videoView = null;
        if (adView != null) {
            LogUtil.debug(TAG4, "ad view is not null");
            // Relies on VideoAdView tagging its video view with VIDEO_VIEW_TAG; the cast assumes
            // any view with that tag is a KYVideoView.
            videoView = (KYVideoView) adView.findViewWithTag(AdView.VIDEO_VIEW_TAG);
        }

        if (videoView == null) {
            LogUtil.debug(TAG4, "video view is null");
            super.refreshPlayTime();
        } else {
            syncWithVideo(videoView);
        }
    }
}

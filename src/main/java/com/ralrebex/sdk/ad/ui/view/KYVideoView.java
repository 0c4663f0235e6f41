package com.ralrebex.sdk.ad.ui.view;

import android.content.Context;
import android.widget.VideoView;

/**
 * The video of a video ad.
 */
public class KYVideoView extends VideoView {

    public KYVideoView(Context context) {
        super(context);
    }

    /**
     * Stops playback and frees the player.
     */
    public void release() {
        stopPlayback();
    }
}

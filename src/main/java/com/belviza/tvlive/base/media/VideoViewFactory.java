package com.belviza.tvlive.base.media;

import android.content.Context;

/**
 * Makes the video view of a decoder: the system MediaPlayer for hardware decoding, the native
 * player for software decoding.
 */
public class VideoViewFactory {

    private static final VideoViewFactory INSTANCE = new VideoViewFactory();

    public static VideoViewFactory getInstance() {
        return INSTANCE;
    }

    public BaseVideoView createVideoView(Context context, DecoderType type) {
        if (type == DecoderType.SOFTWARE_DECODER) {
            return new SoftwareVideoView(context);
        }
        return new HardwareVideoView(context);
    }
}

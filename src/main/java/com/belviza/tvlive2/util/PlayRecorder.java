package com.belviza.tvlive2.util;

import android.content.Context;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.entity.Channel;

/**
 * Records how long each channel is watched on the live screen: a play starts when its stream is
 * opened and stops when the stream is stopped; the time is written to the log.
 */
public class PlayRecorder {

    private static PlayRecorder instance;

    private Channel playingChannel;
    private long startTime;

    public static synchronized PlayRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new PlayRecorder();
        }
        return instance;
    }

    public synchronized void onPlayStart(Channel channel) {
        if (playingChannel != null && !playingChannel.equals(channel)) {
            onPlayStop(playingChannel);
        }
        playingChannel = channel;
        startTime = System.currentTimeMillis();
    }

    public synchronized void onPlayStop(Channel channel) {
        if (playingChannel == null || channel == null || !playingChannel.equals(channel)) {
            return;
        }
        Logger.debug("PlayRecorder", channel.getName() + " watched "
                + (System.currentTimeMillis() - startTime) / 1000 + " s");
        playingChannel = null;
    }
}

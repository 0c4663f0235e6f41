/*
 * Holds the host and channel for one channel-number animation. When run, it wraps itself in a
 * ChannelNumAnimRunnable and posts that, so the view positions are read only when the handler runs
 * it.
 */
package com.ralredor.tvlive2.home;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * Posts the channel number animation onto the activity's handler.
 */
public class PlaybillAnimPoster implements Runnable {

    public final LiveVideoActivity.PlaybillAnimHost host;
    public final ChannelGroupOuterClass.Channel channel;

    public PlaybillAnimPoster(LiveVideoActivity.PlaybillAnimHost host, ChannelGroupOuterClass.Channel channel) {
        this.host = host;
        this.channel = channel;
    }

    @Override
    public void run() {
        host.activity.handler.post(new ChannelNumAnimRunnable(this));
    }
}

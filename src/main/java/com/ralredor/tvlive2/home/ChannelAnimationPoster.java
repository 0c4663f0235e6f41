/*
 * Runnable that, when run, posts a ChannelAnimationStarter holding this poster onto the activity's
 * handler, so the task and channel kept here reach the code that starts the animation.
 */
package com.ralredor.tvlive2.home;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

public class ChannelAnimationPoster implements Runnable {
    public final LiveVideoActivity.ChannelNumberTask task;
    public final ChannelGroupOuterClass.Channel channel;

    public ChannelAnimationPoster(LiveVideoActivity.ChannelNumberTask task, ChannelGroupOuterClass.Channel channel) {
        this.task = task;
        this.channel = channel;
    }

    @Override
    public void run() {
        task.activity.handler.post(new ChannelAnimationStarter(this));
    }
}

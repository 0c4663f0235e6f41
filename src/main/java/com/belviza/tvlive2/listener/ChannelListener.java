package com.belviza.tvlive2.listener;

import com.belviza.tvlive2.entity.Channel;

/**
 * Told by the live screen when the playing channel changes.
 */
public interface ChannelListener {
    void onChannelChanged(Channel channel);
}

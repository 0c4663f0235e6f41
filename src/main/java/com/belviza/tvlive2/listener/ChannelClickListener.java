package com.belviza.tvlive2.listener;

import com.belviza.tvlive2.entity.Channel;

/**
 * Told when a channel of the menu is chosen.
 */
public interface ChannelClickListener {
    void onChannelClick(Channel channel);
}

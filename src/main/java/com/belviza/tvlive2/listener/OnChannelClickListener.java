package com.belviza.tvlive2.listener;

/**
 * The live screen's side of {@link ChannelClickListener}.
 */
public interface OnChannelClickListener extends ChannelClickListener {
}

package com.belviza.tvlive2.adapter;

import android.content.Context;

import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.ChannelCategory;
import com.belviza.tvlive2.util.ChannelLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Managing the favourites: all channels, each marked when it is a favourite; a click toggles it.
 */
public class FavoriteChannelAdapter extends BaseChannelAdapter {

    public FavoriteChannelAdapter(Context context, ChannelCategory category) {
        super(context, category);
    }

    public FavoriteChannelAdapter(Context context, List<Channel> channels) {
        super(context, categoryOf(channels));
    }

    private static ChannelCategory categoryOf(List<Channel> channels) {
        ChannelCategory category = new ChannelCategory();
        category.channels = channels == null ? new ArrayList<Channel>() : new ArrayList<Channel>(channels);
        return category;
    }

    @Override
    protected String getRowText(Channel channel) {
        boolean favorite = ChannelLoader.getInstance(context).isFavorite(channel);
        return (favorite ? "\u2605 " : "\u2606 ") + super.getRowText(channel);
    }
}

/*
 * Adapts the base live channel source with a context-backed holder, a channel predicate and fixed
 * category names, and leaves it to the base class to decide how these overrides are used.
 */
package com.ralredor.tvcore.epg;

import android.content.Context;

import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

import app.core.ContextBaseHolder;

public class LiveChannelSource extends BaseLiveChannelSource {

    private static final String TAG = "LiveChannelSource";

    public LiveChannelSource(Context context) {
        super(context);
        mFlowManager = new ContextBaseHolder(context);
    }

    @Override
    public boolean filterChannel(ChannelGroupOuterClass.Channel channel) {
        // Returns true when either ChannelUtils check holds; isLock runs first and short-circuits
        // isViewingHall.
        return ChannelUtils.isLock(channel) || ChannelUtils.isViewingHall(channel);
    }

    @Override
    public String getFavoriteName() {
        // Read from string resources, so the name follows the device locale.
        return mContext.getResources().getString(R.string.my_favorite);
    }

    @Override
    public String getGoodName() {
        return "";
    }

    @Override
    public String getFindName() {
        return "";
    }

    @Override
    public boolean specialInsertSourceCha() {
        return false;
    }

}

package com.belviza.tvlive2.adapter;

import android.content.Context;

import com.belviza.tvlive2.entity.ChannelCategory;
import com.belviza.tvlive2.util.ChannelManager;

/**
 * The channels of a category, or of the favourites, in the menu.
 */
public class ChannelListAdapter extends BaseChannelAdapter {

    private int highlightPosition = -1;
    private boolean listFocused;

    public ChannelListAdapter(Context context, ChannelCategory category) {
        super(context, category);
    }

    /**
     * The category's place in the channel list: 0 is the list of all channels; a list that is no
     * category of it (the favourites) is -1.
     */
    public int getCategoryType() {
        return ChannelManager.getInstance().getCategories().indexOf(category);
    }

    /**
     * The row kept highlighted while focus is in the third level; -1 for none.
     */
    public void setHighlightPosition(int position) {
        highlightPosition = position;
        notifyDataSetChanged();
    }

    public ChannelListAdapter setListFocused(boolean focused) {
        listFocused = focused;
        return this;
    }

    @Override
    protected boolean isHighlighted(int position) {
        return position == highlightPosition || (listFocused && position == selectedPosition);
    }
}

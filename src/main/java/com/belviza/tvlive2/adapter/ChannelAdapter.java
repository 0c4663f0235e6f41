package com.belviza.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.manager.CurrentChannelHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel column of the older menu: the channels of a category, the favourites or the often
 * watched; the playing channel is marked, the chosen row and the row under the focus stand out.
 */
public class ChannelAdapter extends BaseAdapter {
    private final Context context;
    private final CurrentChannelHolder holder;
    private List<Channel> channels;
    private int selectedPosition = -1;
    private int currentIndex = -1;
    private boolean focusActive;
    private boolean oftenMode;

    public ChannelAdapter(Context context, List<Channel> channels, CurrentChannelHolder holder) {
        this.context = context;
        this.holder = holder;
        setChannels(channels);
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels == null ? new ArrayList<Channel>() : channels;
    }

    public Channel getChannel(int position) {
        return position >= 0 && position < channels.size() ? channels.get(position) : null;
    }

    /** The row of the channel chosen (played) from this list; -1 for none. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** The row under the focus; -1 for none. */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /** The list has the focus (its focused row is drawn as such). */
    public void setFocusActive(boolean active) {
        focusActive = active;
    }

    /** The often-watched list: its rows carry no channel number. */
    public void setOftenMode(boolean oftenMode) {
        this.oftenMode = oftenMode;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Channel channel = getChannel(position);
        boolean playing = channel != null && holder != null && channel.equals(holder.getCurrentChannel());
        String text = channel == null ? "" : channel.getName(context);
        if (!oftenMode && channel != null) {
            text = (channel.getIndex() > 0 ? channel.getIndex() : position + 1) + "  " + text;
        }
        row.setText((playing ? "\u25B6 " : "") + text);
        boolean focused = focusActive && position == currentIndex;
        row.setTextColor(position == selectedPosition || focused ? Color.WHITE : 0x99FFFFFF);
        row.setBackgroundColor(focused ? 0xFF1E88E5 : position == selectedPosition ? 0x661E88E5 : Color.TRANSPARENT);
        return row;
    }
}

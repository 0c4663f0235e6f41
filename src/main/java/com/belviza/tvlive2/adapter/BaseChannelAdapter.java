package com.belviza.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.ChannelCategory;
import com.belviza.tvlive2.util.ChannelManager;

import java.util.ArrayList;

/**
 * The channels of one category in a menu list: a row shows the channel's number and name; the
 * selected row (while the list has focus) is drawn highlighted.
 */
public abstract class BaseChannelAdapter extends BaseAdapter {

    protected final Context context;
    protected final ChannelCategory category;
    protected final ArrayList<Channel> channels;
    protected int selectedPosition = -1;

    public BaseChannelAdapter(Context context, ChannelCategory category) {
        this.context = context;
        this.category = category;
        this.channels = category == null || category.channels == null
                ? new ArrayList<Channel>() : category.channels;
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

    public Channel getChannel(int position) {
        return position >= 0 && position < channels.size() ? channels.get(position) : null;
    }

    /**
     * The row the list shows as selected; -1 for none.
     */
    public void setSelectedPosition(View listView, int position) {
        selectedPosition = position;
    }

    /**
     * The row's text: the channel's number in the whole list and its name.
     */
    protected String getRowText(Channel channel) {
        int number = ChannelManager.getInstance().getChannels().indexOf(channel) + 1;
        return (number > 0 ? number + "  " : "") + channel.getName(context);
    }

    protected boolean isHighlighted(int position) {
        return position == selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Channel channel = getChannel(position);
        row.setText(channel == null ? "" : getRowText(channel));
        row.setTextColor(isHighlighted(position) ? Color.WHITE : 0x99FFFFFF);
        row.setBackgroundColor(isHighlighted(position) ? 0xFF1E88E5 : Color.TRANSPARENT);
        return row;
    }
}

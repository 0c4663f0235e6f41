package com.belviza.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviza.tvlive2.entity.WonRelateChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels that show a wonderful program (its detail); a click plays one.
 */
public class RelateChannelAdapter extends BaseAdapter {
    private final Context context;
    private List<WonRelateChannel> channels = new ArrayList<WonRelateChannel>();

    public RelateChannelAdapter(Context context) {
        this.context = context;
    }

    public void setChannels(List<WonRelateChannel> channels) {
        this.channels = channels == null ? new ArrayList<WonRelateChannel>() : channels;
    }

    public WonRelateChannel getRelateChannel(int position) {
        return position >= 0 && position < channels.size() ? channels.get(position) : null;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return getRelateChannel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        WonRelateChannel channel = getRelateChannel(position);
        row.setText(channel == null ? "" : channel.getName());
        row.setTextColor(Color.WHITE);
        return row;
    }
}

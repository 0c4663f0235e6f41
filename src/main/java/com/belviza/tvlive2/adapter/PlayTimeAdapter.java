package com.belviza.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.WonderfulPlayTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * When a wonderful program plays next and on which channel; the one playing now is marked.
 */
public class PlayTimeAdapter extends BaseAdapter {
    private final Context context;
    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private List<WonderfulPlayTime> playTimes = new ArrayList<WonderfulPlayTime>();

    public PlayTimeAdapter(Context context) {
        this.context = context;
    }

    public void setPlayTimes(List<WonderfulPlayTime> playTimes) {
        this.playTimes = playTimes == null ? new ArrayList<WonderfulPlayTime>() : playTimes;
    }

    public WonderfulPlayTime getPlayTime(int position) {
        return position >= 0 && position < playTimes.size() ? playTimes.get(position) : null;
    }

    @Override
    public int getCount() {
        return playTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlayTime(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        WonderfulPlayTime playTime = getPlayTime(position);
        if (playTime == null) {
            row.setText("");
        } else if (playTime.isPlaying(context)) {
            row.setText(context.getString(R.string.playing_now) + "  " + playTime.getChannelName());
        } else {
            row.setText(format.format(new Date(playTime.getStartTime())) + "  " + playTime.getChannelName());
        }
        row.setTextColor(Color.WHITE);
        return row;
    }
}

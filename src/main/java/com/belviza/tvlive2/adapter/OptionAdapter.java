package com.belviza.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A list of text options, the selected one marked.
 */
public class OptionAdapter extends BaseAdapter {

    private final Context context;
    private final String[] options;
    private int selectedIndex;

    public OptionAdapter(Context context, String[] options) {
        this.context = context;
        this.options = options;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.length;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 12, 24, 12);
        view.setTextSize(20);
        view.setText(position == selectedIndex ? "\u2713 " + options[position] : options[position]);
        view.setTextColor(position == selectedIndex ? Color.rgb(0xFF, 0xC1, 0x07) : Color.WHITE);
        return view;
    }
}

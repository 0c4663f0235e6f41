package com.belviza.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviza.tvlive2.entity.ChannelCategory;

import java.util.ArrayList;

/**
 * The channel categories of the menu's first column. While focus is in the channel list of a
 * category, that category stays marked.
 */
public class CategoryListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ChannelCategory> categories;
    private boolean childFocused;
    private int markedPosition = -1;

    public CategoryListAdapter(Context context, ArrayList<ChannelCategory> categories) {
        this.context = context;
        this.categories = categories == null ? new ArrayList<ChannelCategory>() : categories;
    }

    public void setChildFocused(boolean childFocused) {
        this.childFocused = childFocused;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(categories.get(position).getName(context));
        if (parent instanceof android.widget.AdapterView) {
            markedPosition = ((android.widget.AdapterView<?>) parent).getSelectedItemPosition();
        }
        boolean marked = childFocused && position == markedPosition;
        row.setTextColor(marked ? 0xFFFFC107 : Color.WHITE);
        return row;
    }
}

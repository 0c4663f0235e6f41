package com.belviza.tvlive2.demand;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one hit list: poster and title.
 */
public class HitListAdapter extends BaseAdapter {

    private final Context context;
    private List<Demand> data;
    private String tabName;

    public HitListAdapter(Context context, List<Demand> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<Demand>() : data;
    }

    public void setData(List<Demand> data) {
        this.data = data == null ? new ArrayList<Demand>() : data;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView poster = new ImageView(context);
            poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            poster.setBackgroundColor(Color.DKGRAY);
            item.addView(poster, new LinearLayout.LayoutParams(200, 280));
            TextView title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setSingleLine(true);
            item.addView(title);
        }
        Demand demand = data.get(position);
        ImageView poster = (ImageView) item.getChildAt(0);
        ((TextView) item.getChildAt(1)).setText(demand.getTitle());
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(demand.getPoster_st(), poster);
        }
        return item;
    }
}

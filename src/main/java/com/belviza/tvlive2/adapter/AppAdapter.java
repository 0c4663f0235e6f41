package com.belviza.tvlive2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.App;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One page of recommended apps: logo and name, with the download progress hidden below.
 */
public class AppAdapter extends BaseAdapter {

    private final Context context;
    private final List<App> apps;

    public AppAdapter(Context context, List<App> apps) {
        this.context = context;
        this.apps = apps;
    }

    public App getApp(int position) {
        return apps.get(position);
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ott_app, parent, false);
        }
        App app = getApp(position);
        ((TextView) view.findViewById(R.id.tv_ott_app_name)).setText(app.getAppName());
        ImageView logo = (ImageView) view.findViewById(R.id.iv_ott_app_logo);
        if (app.getAppLogo() != null) {
            Glide.with(context).load(app.getAppLogo()).into(logo);
        }
        view.findViewById(R.id.progress_bar_layout).setVisibility(View.GONE);
        return view;
    }
}

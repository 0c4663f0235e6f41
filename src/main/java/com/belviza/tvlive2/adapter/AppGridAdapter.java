package com.belviza.tvlive2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.base.util.AppUtils;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The apps of one category of the Apps column: logo, name, an installed badge and the download's
 * progress (hidden until a download runs).
 */
public class AppGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<App> apps;
    private boolean refresh;

    public AppGridAdapter(Context context, List<App> apps) {
        this.context = context;
        this.apps = apps;
    }

    /** The next drawing only brings the installed badges up to date (logos and names stay). */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        boolean bound = view != null && refresh;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_app_grid, parent, false);
        }
        App app = apps.get(position);
        if (!bound) {
            ((TextView) view.findViewById(R.id.tv_app_grid_name)).setText(app.getAppName());
            ImageView icon = (ImageView) view.findViewById(R.id.iv_app_grid_icon);
            if (app.getAppLogo() != null && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(app.getAppLogo(), icon);
            }
            view.findViewById(R.id.pb_app_item).setVisibility(View.GONE);
        }
        view.findViewById(R.id.iv_app_is_install).setVisibility(
                AppUtils.isInstalled(context, app.getAppPkg()) ? View.VISIBLE : View.GONE);
        return view;
    }
}

package com.letv.leso.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.leso.R;
import com.letv.leso.model.DetailWebSiteModel;

import java.util.List;

/**
 * The sites of an album as buttons; the one in use is marked. A button carries its site under
 * R.id.video_source_select.
 */
public class SourceAdapter extends BaseAdapter {

    private final Context context;
    private final List<DetailWebSiteModel> sources;
    private final View.OnClickListener clickListener;
    private final int selectedIndex;

    public SourceAdapter(Context context, List<DetailWebSiteModel> sources, View.OnClickListener clickListener,
                         int selectedIndex) {
        this.context = context;
        this.sources = sources;
        this.clickListener = clickListener;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return sources == null ? 0 : sources.size();
    }

    @Override
    public Object getItem(int position) {
        return sources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_detail_text, parent, false);
        DetailWebSiteModel site = sources.get(position);
        ((TextView) view.findViewById(R.id.item_title)).setText(site.getSiteName());
        view.setSelected(position == selectedIndex);
        view.setTag(R.id.video_source_select, site);
        view.setTag(R.id.position_index, position);
        view.setFocusable(true);
        view.setOnClickListener(clickListener);
        return view;
    }
}

/*
 * Lists region names through BaseListAdapter's hooks and colors the selectedIndex row with
 * text_crumbs. The adapter keeps the caller's list reference as is. setSelectedIndex refreshes the
 * list, but setRegions does not, so the caller must call notifyDataSetChanged after replacing
 * regions.
 */
package com.ralredor.tvlive2.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralredor.tvcore.entity.Region;
import com.ralredor.tvcore.ui.BaseListAdapter;
import com.ralredor.tvlive2.R;

import java.util.List;

public class RegionAdapter extends BaseListAdapter {

    private int selectedIndex = -1;
    private List<Region> regions;

    public RegionAdapter(Context con, List<Region> regions){
        super(con);
        this.regions = regions;
    }

    /**
     * Calls notifyDataSetChanged so the old and new rows are redrawn with the right color; -1
     * clears the highlight.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Replaces the reference without notifying.
     */
    public void setRegions(List<Region> regions){
        this.regions = regions;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        RegionHolder holder = new RegionHolder();
        holder.rootView = view;
        holder.nameText = (TextView) view.findViewById(R.id.tv_second_level_region_name);
        return holder;
    }

    @Override
    public int getCount() {
        return regions == null?0:regions.size();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_region;
    }

    @Override
    public Object getItem(int position) {
        return getRegion(position);
    }

    /**
     * Returns null outside 0..size-1 or when no list is set.
     */
    public Region getRegion(int position){
        Region region = null;
        if(regions != null && position >= 0 && position < regions.size()){
            region = regions.get(position);
        }
        return region;
    }

    @Override
    protected void bindItemView(View convertView, ViewHolder holder,
                                int position) {
        if(holder == null){
            return;
        }
        RegionHolder cholder = ((RegionHolder) holder);
        Region region = getRegion(position);
        // A missing region shows an empty name instead of leaving the recycled text.
        cholder.nameText.setText(region == null?"":region.getName());
        // Every non-selected row is reset to the alpha selector, because recycled views may still
        // carry the highlight color.
        if(selectedIndex != -1 && position == selectedIndex){
            cholder.nameText.setTextColor(context.getResources().getColor(R.color.text_crumbs));
        }else {
            cholder.nameText.setTextColor(context.getResources()
                    .getColorStateList(R.drawable.selector_text_white_alpha_60));
        }
    }


    private class RegionHolder implements ViewHolder {
        private View rootView;
        private TextView nameText;
    }
}

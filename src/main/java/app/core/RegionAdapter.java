/*
 * List adapter that shows one region name per row and highlights the row at selectedPosition. The
 * region list may be null, and getCount and getItem treat null as empty. bindView uses getItem, so
 * an out-of-range or null entry shows empty text instead of failing.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralredor.tvcore.area.ProRegionEntity;
import com.belviza.tvlive2.R;

import java.util.List;

/**
 * 地区adapter
 */

public class RegionAdapter extends ViewHolderAdapter {

    /**
     * May be null or replaced from outside; the adapter reads it fresh in every count and item
     * lookup.
     */
    public List<ProRegionEntity> regions;

    /**
     * -1 means no row is selected, so every row gets the normal color list.
     */
    public int selectedPosition = -1;

    public RegionAdapter(Context context, List<ProRegionEntity> regions) {
        super(context);
        this.regions = regions;
    }

    @Override
    public ViewHolder createHolder(View view) {
        RegionViewHolder regionViewHolder = new RegionViewHolder();
        regionViewHolder.nameView = (TextView) view.findViewById(R.id.tv_second_level_region_name);
        return regionViewHolder;
    }

    @Override
    public void bindView(View view, ViewHolder baseholder, int position) {
        // A null holder skips binding, leaving the row's previous text and color.
        if (baseholder == null) return;

        RegionViewHolder holder = (RegionViewHolder) baseholder;
        ProRegionEntity region = getItem(position);
        holder.nameView.setText(region == null ? "" : region.getName());
        // The selected row gets the fixed text_crumbs color; other rows get a color selector, so
        // their color still follows view state such as focus.
        if (selectedPosition != -1 && position == selectedPosition) {
            StringUtils2.setTextColor(context, R.color.text_crumbs, holder.nameView);
        } else {
            StringUtils2.setTextColorList(context, R.drawable.selector_text_white_alpha_60, holder.nameView);
        }
    }

    @Override
    public ProRegionEntity getItem(int position) {
        // Bounds are checked before get. For example, with 3 regions, positions 0 to 2 return
        // entries, while -1 or 3 return null.
        if (null != regions && position >= 0 && position < regions.size()) {
            return regions.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return regions == null ? 0 : regions.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_region;
    }

    public class RegionViewHolder implements ViewHolder {
        public TextView nameView;
    }

}

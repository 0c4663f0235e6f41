/*
 * Shows one row per Setting with its name, its option text, a right icon and a "new" tip switched
 * by the entry's flags. The divider is hidden on the last row. The adapter keeps the caller's list
 * reference, and setSettings replaces it without notifying, so the caller refreshes the list.
 */
package com.ralredor.tvlive2.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.ui.BaseListAdapter;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.entity.Setting;

import java.util.ArrayList;

public class SettingAdapter extends BaseListAdapter {
    private ArrayList<Setting> settings;

    @Override
    public Object getItem(int position) {
        return getSetting(position);
    }

    public SettingAdapter(Context context, ArrayList<Setting> settings) {
        super(context);
        this.settings = settings;
    }

    public Setting getSetting(int position) {
        Setting setting = null;
        // Only the upper bound is checked: with size 3, positions 0..2 pass and 3 returns null.
        if (settings != null && settings.size() - 1 >= position) {
            setting = settings.get(position);
        }
        return setting;
    }

    @Override
    protected void bindItemView(View converView, ViewHolder holder, int position) {
        Setting setting = getSetting(position);
        if (setting != null) {
            SettingHolder refreshViewHolder = (SettingHolder) holder;
            // Concatenating with "" turns a null name or option into the text "null" rather than
            // throwing.
            refreshViewHolder.nameText.setText("" + setting.getName());
            refreshViewHolder.optionText.setText("" + setting.getOptionStr());
            // Both flags are written on every bind, because recycled rows keep the visibility
            // their last position set.
            if (!setting.isIconVisible()) {
                refreshViewHolder.iconView.setVisibility(View.GONE);
            } else {
                refreshViewHolder.iconView.setVisibility(View.VISIBLE);
            }
            if (!setting.isNewVisible()) {
                refreshViewHolder.newTipView.setVisibility(View.GONE);
            } else {
                refreshViewHolder.newTipView.setVisibility(View.VISIBLE);
            }
            // The last row's divider becomes INVISIBLE rather than GONE, so row height stays the
            // same as the others.
            if (position == settings.size() - 1) {
                refreshViewHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                refreshViewHolder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_setting;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        SettingHolder holder = new SettingHolder();
        holder.nameText = (TextView) view.findViewById(R.id.tv_setting_name);
        holder.optionText = (TextView) view.findViewById(R.id.tv_setting_option);
        holder.iconView = (ImageView) view.findViewById(R.id.iv_setting_right_icon);
        holder.dividerView = view.findViewById(R.id.view_setting_line);
        holder.newTipView = (ImageView) view.findViewById(R.id.iv_item_new_tip);
        return holder;
    }

    @Override
    public int getCount() {
        return settings == null?0:settings.size();
    }

    /**
     * Replaces the list reference only; getCount and getSetting read it on the next redraw.
     */
    public void setSettings(ArrayList<Setting> settings) {
        this.settings = settings;
    }

    private class SettingHolder implements ViewHolder {
        TextView nameText;
        TextView optionText;
        ImageView iconView;
        View dividerView;
        ImageView newTipView;
    }
}

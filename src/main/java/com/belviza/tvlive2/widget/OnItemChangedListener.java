package com.belviza.tvlive2.widget;

/**
 * Told when a setting item's option changed, or when it could not change (one option or none).
 */
public interface OnItemChangedListener {
    void onItemClicked(SettingItemView item);

    void onItemChanged(SettingItemView item, int index);
}

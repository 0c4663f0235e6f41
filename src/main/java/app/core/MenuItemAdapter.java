/*
 * Adapts a MenuBuilder's items for a list and hides the menu's expanded item by skipping over its
 * index. mUseRawItems chooses between the non-action items and the visible items.
 * updateCheckedPosition locates the expanded item among the non-action items. getCount and getItem
 * then subtract that slot and shift past it. notifyDataSetChanged recomputes the slot before the
 * list re-reads the adapter.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter {
    public MenuBuilder mAdapterMenu;
    public final boolean mUseRawItems;
    public final LayoutInflater mInflater;
    public boolean mForceShowIcon;
    public final int mItemLayoutRes;
    /**
     * Index of the hidden expanded item among the non-action items; -1 means no item is hidden.
     */
    public int mCheckedPosition;

    public MenuItemAdapter(MenuBuilder menu, LayoutInflater inflater, boolean useRawItems, int itemLayoutRes) {
        this.mCheckedPosition = -1;
        this.mUseRawItems = useRawItems;
        this.mInflater = inflater;
        this.mAdapterMenu = menu;
        this.mItemLayoutRes = itemLayoutRes;
        this.updateCheckedPosition();
    }

    public void updateCheckedPosition() {
        MenuBuilder menu = this.mAdapterMenu;
        MenuItemImpl expandedItem = menu.getExpandedItem();
        if (expandedItem != null) {
            // Refreshes the action/non-action split so the index found below matches the current
            // menu.
            menu.flagActionItems();
            ArrayList<MenuItemImpl> items = menu.getNonActionItems();

            for (int i = 0; i < items.size(); ++i) {
                MenuItemImpl item = items.get(i);

                if (item == expandedItem) {
                    this.mCheckedPosition = i;
                    return;
                }
            }
        }

        this.mCheckedPosition = -1;
    }

    @Override
    public MenuItemImpl getItem(int position) {
        ArrayList<MenuItemImpl> items;
        if (this.mUseRawItems) {
            this.mAdapterMenu.flagActionItems();
            items = this.mAdapterMenu.getNonActionItems();
        } else {
            items = this.mAdapterMenu.getVisibleItems();
        }
        // Skips the hidden slot. With five items and mCheckedPosition 2, getCount is 4. Positions
        // 0 and 1 map to items 0 and 1, while position 2 maps to item 3 and position 3 to item 4.
        if (this.mCheckedPosition >= 0 && position >= this.mCheckedPosition) {
            ++position;
        }

        return items.get(position);
    }

    @Override
    public int getCount() {
        ArrayList<MenuItemImpl> items;
        if (this.mUseRawItems) {
            this.mAdapterMenu.flagActionItems();
            items = this.mAdapterMenu.getNonActionItems();
        } else {
            items = this.mAdapterMenu.getVisibleItems();
        }
        return this.mCheckedPosition < 0 ? items.size() : items.size() - 1;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the hidden slot or the item list
        // changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.mInflater.inflate(this.mItemLayoutRes, parent, false);
        }

        int groupId = this.getItem(position).getGroupId();
        int prevPosition = position - 1;
        // The first row compares with its own group, so a divider can appear only between two rows
        // whose group ids differ.
        int prevGroupId = prevPosition >= 0 ? this.getItem(prevPosition).getGroupId() : groupId;
        ((ListMenuItemView) convertView).setGroupDividerEnabled(this.mAdapterMenu.isGroupDividerEnabled() && groupId != prevGroupId);
        MenuView.ItemView itemView = (MenuView.ItemView) convertView;

        // Only ever sets true, so a recycled view keeps a forced icon from an earlier bind.
        if (this.mForceShowIcon) {
            ((ListMenuItemView) convertView).setForceShowIcon(true);
        }

        itemView.initialize(this.getItem(position), 0);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Must run before super so views that re-query getCount and getItem see the updated hidden
        // slot.
        this.updateCheckedPosition();
        super.notifyDataSetChanged();
    }
}

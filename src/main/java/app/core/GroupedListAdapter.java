/*
 * Flattens a list of groups into list rows, where each group takes one header row followed by its
 * child rows, and answers the pinned-header list's questions about which group and child a row
 * belongs to. getGroupCount and getChildCount read the groups of the PlaybillAdapter subclass.
 * getCount, getSectionForPosition, getChildPosition and isSectionHeader walk the groups in order,
 * adding 1 plus the child count for each. Counts and position lookups are memoised in the sparse
 * arrays and the two -1 fields; notifyDataSetChanged and notifyDataSetInvalidated reset them, so
 * the groups must not change without one of these calls.
 */
package app.core;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ralredor.tvlive2.common.ui.widget.PinnedHeaderListView;
import com.ralredor.tvlive2.entity.WonProgramGroupItem;
import com.belviza.tvlive2.R;

import java.util.List;

/**
 * With two groups of 2 and 3 children, the rows are: 0 the header of group 0, 1–2 its children, 3
 * the header of group 1, 4–6 its children, so getCount is 7.
 */
public abstract class GroupedListAdapter extends BaseAdapter implements PinnedHeaderListView.SectionedHeaderAdapter {
    /**
     * Row position to group index, filled lazily by getSectionForPosition.
     */
    public SparseArray<Integer> groupIndexCache = new SparseArray<Integer>();
    /**
     * Row position to child index within its group, filled lazily by getChildPosition.
     */
    public SparseArray<Integer> childIndexCache = new SparseArray<Integer>();
    /**
     * Group index to row count under its header, filled by getChildCount.
     */
    public SparseArray<Integer> childCountCache = new SparseArray<Integer>();

    /**
     * -1 marks "not computed yet"; cleanCache restores it.
     */
    public int totalCount = -1;
    public int groupCount = -1;

    public final int getGroupCount() {
        if (groupCount >= 0)
            return groupCount;

        // Every method that reads groups casts this way, so any subclass that is not a
        // PlaybillAdapter throws ClassCastException here.
        PlaybillAdapter a = (PlaybillAdapter) this;
        groupCount = a.groups == null ? 0 : a.groups.size();
        return groupCount;
    }

    @Override
    public final int getSectionForPosition(int itemPosition) {

        Integer g = groupIndexCache.get(itemPosition);
        if (g != null)
            return g;
        else {
            int headerIndex = 0;
            for (int i = 0; i < getGroupCount(); i++) {
                // Group i covers rows from headerIndex up to, but not including, headerIndex +
                // groupSize.
                int groupSize = 1 + getChildCount(i);
                int nextGroupHeader = headerIndex + groupSize;
                if (itemPosition >= headerIndex && itemPosition < nextGroupHeader) {
                    groupIndexCache.put(itemPosition, i);
                    return i;
                }
                headerIndex += groupSize;
            }
        }
        // Positions past the last row, or any position when there are no groups, fall back to
        // group 0 and are not cached.
        return 0;
    }

    @Override
    public final boolean isSectionHeader(int itemPosition) {
        // Not cached; the walk stops early once the running header index has passed the position.
        int headerIndex = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            if (itemPosition == headerIndex)
                return true;
            else if (itemPosition < headerIndex)
                return false;

            headerIndex += 1 + getChildCount(i);
        }
        return false;
    }

    public int getChildPosition(int itemPosition) {
        Integer c = childIndexCache.get(itemPosition);
        if (c != null)
            return c;
        else {
            int headerIndex = 0;
            for (int i = 0; i < getGroupCount(); i++) {
                int groupSize = 1 + getChildCount(i);
                int nextGroupHeader = headerIndex + groupSize;
                if (itemPosition >= headerIndex && itemPosition < nextGroupHeader) {
                    // The header row itself gives -1: in the example, row 3 gives 3 - 3 - 1 = -1
                    // and row 5 gives child 1.
                    int childIndex = itemPosition - headerIndex - 1;
                    childIndexCache.put(itemPosition, childIndex);
                    return childIndex;
                }
                headerIndex += groupSize;
            }
        }
        return 0;
    }

    public final int getChildCount(int groupIndex) {

        Integer cc = childCountCache.get(groupIndex);
        if (cc != null)
            return cc;
        PlaybillAdapter a = (PlaybillAdapter) this;
        int childCount = 0;
        if (a.groups != null && a.groups.size() > 0) {
            if (groupIndex >= 0 && groupIndex < a.groups.size()) {
                WonProgramGroupItem item = a.groups.get(groupIndex);
                // A null or empty group gets 0 children here, but getCount still counts one header
                // row for it.
                if (item != null && item.getDataSize() > 0) {
                    // one extra row for the "more" entry
                    if (item.isHasMore()) {
                        // The extra row is for the "more" entry, so 5 items with more data give 6
                        // child rows.
                        childCount = a.groups.get(groupIndex).getDataSize()+1;
                    } else {
                        childCount = a.groups.get(groupIndex).getDataSize();
                    }
                }
            }
        }

        // Zero counts are cached too, so empty groups are not looked up again.
        childCountCache.put(groupIndex, childCount);
        return childCount;
    }

    @Override
    public final int getCount() {
        if (totalCount >= 0)
            return totalCount;

        totalCount = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            totalCount += 1 + getChildCount(i);
        }

        return totalCount;
    }

    @Override
    public final Object getItem(int position) {
        int ig = getSectionForPosition(position);
        int ic = getChildPosition(position);
        Object itemValue = null;

        PlaybillAdapter grwAdapter = (PlaybillAdapter) this;
        // Header rows give ic = -1 and fail this check, so they return null.
        if (ig >= 0 && ic >= 0 && ig < grwAdapter.groups.size()) {
            List<?> list = null;
            if (grwAdapter.groups.get(ig) != null) {
                list = grwAdapter.groups.get(ig).getGroupData();
            }

            if (list == null || ic < list.size()) {
                itemValue = list.get(ic);
            }
        }
        return itemValue;
    }

    @Override
    public final long getItemId(int position) {
        int ig = getSectionForPosition(position);
        int ic = getChildPosition(position);
        long itemId = 0;
        PlaybillAdapter grwAdapter = (PlaybillAdapter) this;
        if (ig >= 0 && ic >= 0 && ig < grwAdapter.groups.size()) {
            // Starts at -1 and adds the data sizes of all groups before ig; with groups of 3 and 4
            // items, a row in group 2 gets 6, while group 0 leaves -1 and gets 0.
            int allSize = -1;
            for (int i = 0; i < ig; i++) {
                if (grwAdapter.groups.get(i) != null) {
                    allSize = allSize + grwAdapter.groups.get(i).getDataSize();
                }
            }

            itemId = allSize >= 0 ? allSize : 0;
        }
        return itemId;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Headers are type 1 and children type 0, within the two types declared above; the lookups
        // are called only to fill the caches ahead of later calls.
        if (isSectionHeader(position)) {
            getSectionForPosition(position);
            return 1;
        }
        getSectionForPosition(position);
        getChildPosition(position);
        return 0;
    }

    /**
     * The header view casts the returned holder to PlaybillAdapter.ItemHolder, so implementations
     * must return that type.
     */
    public abstract HeaderHolder createHolder(View convertView);

    public interface HeaderHolder {
    }

    @Override
    public void notifyDataSetChanged() {
        // The caches are cleared before observers are notified, so their re-queries see the new
        // groups.
        cleanCache();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        cleanCache();
        super.notifyDataSetInvalidated();
    }

    private void cleanCache() {
        groupIndexCache.clear();
        childIndexCache.clear();
        childCountCache.clear();
        totalCount = -1;
        groupCount = -1;
    }

    @Override
    public View getSectionHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder = null;
        if (convertView == null) {
            // The view is inflated with no parent, so layout params are set by hand; the holder
            // goes into the tag so recycled views skip inflation.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.phlistheader_won_program, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(params);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        PlaybillAdapter grwAdapter = (PlaybillAdapter) this;
        // Here position is a group index, not a row position.
        if (position >= 0 && position < grwAdapter.groups.size()) {
            PlaybillAdapter.ItemHolder itemHolder = (PlaybillAdapter.ItemHolder) holder;
            WonProgramGroupItem groupItem = grwAdapter.groups.get(position);
            // Empty groups leave the header with whatever a recycled view last showed.
            if (groupItem != null && groupItem.getDataSize() > 0) {
                itemHolder.icon.setImageResource(groupItem.getIconId());
                itemHolder.title.setText(groupItem.getTagText());
                itemHolder.badge.setVisibility(View.GONE);
            }
        }

        // Scaling runs on every bind, recycled views included.
        ScreenAdapter.requireInstance().scaleView(convertView);
        return convertView;
    }

    @Override
    public int getSectionHeaderViewType(int position) {
        // Every pinned header shares one view type.
        return 0;
    }
}

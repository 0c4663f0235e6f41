/*
 * Flattens sectioned data into one list where each section takes one header row followed by its
 * child rows, and also supplies header views to the pinned-header list. A flat position maps to a
 * section and an index within it, with -1 marking the header. Counts and mappings are cached and
 * reset by both notify methods, so subclasses must call one whenever counts change. Views are
 * inflated on demand, keep a ViewHolder in their tag and are rebound on every call.
 */
package com.ralredor.tvlive2.common.ui.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.letv.core.scaleview.ScaleManager;

public abstract class PinnedHeaderAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderProvider {

    /**
     * Memoized lookups keyed by flat position (section, index in section) and by section (child
     * count); -1 in the two int fields means not yet computed.
     */
    private SparseArray<Integer> positionSectionCache = new SparseArray<Integer>();
    private SparseArray<Integer> positionChildCache = new SparseArray<Integer>();
    private SparseArray<Integer> sectionSizeCache = new SparseArray<Integer>();
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    private static int sectionViewType = 0;
    private static int childViewType = 0;

    @Override
    public void notifyDataSetChanged() {
        // The caches must be emptied before super notifies observers, or a re-query of getCount or
        // positions would return the old layout.
        positionSectionCache.clear();
        positionChildCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        positionSectionCache.clear();
        positionChildCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        if (cachedCount >= 0) {
            return cachedCount;
        }
        // Each section adds its children plus one header row; for child counts 2 and 3 the total
        // is 3 + 4 = 7.
        int count = 0;
        for (int n = 0; n < getCachedSectionCount(); n++) {
            count += getCachedChildCount(n) + 1;
            // for sectionHeader view
        }
        cachedCount = count;
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // At a header position the index in section is -1, so getChild and getChildId receive -1
        // for headers.
        return getChild(getSectionIndex(position), getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {

        return getChildId(getSectionIndex(position), getPositionInSection(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retview;
        if (isSectionHeaderPosition(position)) {
            // Headers go through the provider's header builder, which scales on every bind; child
            // views are scaled only on a new inflate, so a reused view is not scaled again.
            retview = getChildView(getSectionIndex(position), convertView, parent);

        } else {
            retview = getChildView(getSectionIndex(position), getPositionInSection(position), convertView, parent);

            if(convertView == null)
                ScaleManager.getInstance().scaleView(retview);
        }
        return retview;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeaderPosition(position)) {
            // Header types are placed after all child types, so with the default counts a child is
            // type 0 and a header is type 1 of 2.
            return getChildViewTypeCount() + getSectionViewType(getSectionIndex(position));
        } else {
            return getChildViewType(getSectionIndex(position), getPositionInSection(position));
        }
    }

    @Override
    public final int getViewTypeCount() {
        return getSectionViewTypeCount() + getChildViewTypeCount();
    }

    @Override
    public final int getSectionIndex(int position) {
        Integer index = positionSectionCache.get(position);
        if (index == null) {
            int pos2 = 0;
            for (int n = 0; n < getCachedSectionCount(); n++) {
                // Section n covers the half-open range from its header row pos2 to pos2 +
                // childCount + 1; with sizes 2 and 3, position 5 falls in section 1, which starts
                // at 3.
                if (position >= pos2 && position < pos2 + getCachedChildCount(n) + 1) {
                    positionSectionCache.put(position, n);
                    return n;
                }
                pos2 += getCachedChildCount(n) + 1;
            }
            // Positions past the last section fall back to section 0 and are not cached.
            return 0;
        }
        return index;
    }

    public int getPositionInSection(int position) {
        Integer index = positionChildCache.get(position);
        if (index == null) {
            int pos2 = 0;
            for (int n = 0; n < getCachedSectionCount(); n++) {
                if (position >= pos2 && position < pos2 + getCachedChildCount(n) + 1) {
                    // The header row yields -1 and children count from 0; position 5 in the
                    // example above gives 5 - 3 - 1 = 1.
                    index = position - pos2 - 1;
                    positionChildCache.put(position, index);
                    return index;
                }
                pos2 += getCachedChildCount(n) + 1;
            }
            return 0;
        }
        return index;
    }

    @Override
    public final boolean isSectionHeaderPosition(int position) {
        boolean result = false;

        for (int n = 0, pos2 = 0; n < getCachedSectionCount(); n++) {
            if (position == pos2) {
                result = true;
                break;
            } else if (position < pos2) {
                break;
            }
            pos2 += getCachedChildCount(n) + 1;
        }
        return result;
    }

    /**
     * Note: return value is used in {@link #getItemViewType}, so returned values
     * should be within range [0, {@link #getChildViewTypeCount()} ).
     * Also, subclass should return the view type consistent with the one for
     * item located in a different section, same for {@link #getSectionViewType}.
     */
    public int getChildViewType(int section, int position) {
        return childViewType;
    }

    /**
     * @return number of different views to create.
     */
    public int getSectionViewTypeCount() {
        return 1;
    }

    @Override
    public int getSectionViewType(int section) {
        return sectionViewType;
    }

    /**
     * Both counts default to 1; their sum is what getViewTypeCount reports, which bounds the types
     * the list will recycle.
     */
    public int getChildViewTypeCount() {
        return 1;
    }

    /**
     * Asks the subclass for a section's size once and reuses it until the next notify call.
     */
    private int getCachedChildCount(int section) {
        Integer count = sectionSizeCache.get(section);
        int ret;
        if (count != null) {
            ret = count.intValue();
        } else {
            ret = getChildCount(section);
            sectionSizeCache.put(section, ret);
        }
        return ret;
    }

    private int getCachedSectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        }
        cachedSectionCount = getSectionCount();
        return cachedSectionCount;
    }

    public abstract Object getChild(int section, int position);

    public abstract long getChildId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getChildCount(int section);

    /**
     * Layouts inflated for header and child rows; the paired create methods build the holder
     * stored in the view tag, and the bind methods fill the view each time it is shown.
     */
    protected abstract int getSectionLayoutId();

    protected abstract int getChildLayoutId();

    protected abstract ViewHolder createSectionHolder(View view);

    protected abstract void bindSectionView(View view, int section, ViewHolder holder);

    protected abstract ViewHolder createChildHolder(View view);

    protected abstract void bindChildView(View view, ViewHolder holder, int section, int position);

    public interface ViewHolder {

    }

    /**
     * Implements the provider's header builder: new headers are inflated without a parent and
     * given full-size list params, and a reused view must carry a holder from createSectionHolder
     * in its tag.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getChildView(int section, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(getSectionLayoutId(), null);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                    AbsListView.LayoutParams.FILL_PARENT));

            holder = createSectionHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindSectionView(view, section, holder);

        ScaleManager.getInstance().scaleView(view);

        return view;

    }

    /**
     * Unlike headers, child rows get no explicit layout params here and are scaled by getView, not
     * in this method.
     */
    protected View getChildView(int section, int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(getChildLayoutId(), null);

            holder = createChildHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        bindChildView(view, holder, section, position);

        return view;
    }
}

package com.belviza.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviza.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of sections for the older menu's playbill and wonderful programs: each section a title row
 * (separator) and its items; a section longer than it may show folded gets a last toggle row
 * ("more" / "pack up") that unfolds or folds it.
 */
public abstract class SectionListAdapter extends BaseAdapter {
    private static final int TYPE_SEPARATOR = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_TOGGLE = 2;

    protected final Context context;
    /** Each row: its type, its section and its item. */
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private final List<Integer> expandedSections = new ArrayList<Integer>();
    private int toggledSection = -1;
    private int selectedPosition = -1;
    private int focusedPosition = -1;

    protected SectionListAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getSectionCount();

    protected abstract String getSectionTitle(int section);

    protected abstract List<?> getSectionItems(int section);

    /** The items a folded section shows. */
    protected abstract int getFoldedCount(int section);

    protected abstract String getItemText(Object item);

    /** Builds the rows again from the sections; call when the data changed. */
    protected void rebuild() {
        rows.clear();
        for (int section = 0; section < getSectionCount(); section++) {
            List<?> items = getSectionItems(section);
            if (items == null || items.isEmpty()) {
                continue;
            }
            rows.add(new Object[] {TYPE_SEPARATOR, section, getSectionTitle(section)});
            boolean folded = items.size() > getFoldedCount(section) && !expandedSections.contains(section);
            int shown = folded ? getFoldedCount(section) : items.size();
            for (int i = 0; i < shown; i++) {
                rows.add(new Object[] {TYPE_ITEM, section, items.get(i)});
            }
            if (items.size() > getFoldedCount(section)) {
                rows.add(new Object[] {TYPE_TOGGLE, section, null});
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        rebuild();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    /** The item of an item row; the title of a separator; null for a toggle row. */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < rows.size() ? rows.get(position)[2] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int typeOf(int position) {
        return position >= 0 && position < rows.size() ? (Integer) rows.get(position)[0] : -1;
    }

    public boolean isSeparatorPosition(int position) {
        return typeOf(position) == TYPE_SEPARATOR;
    }

    public boolean isToggleItem(int position) {
        return typeOf(position) == TYPE_TOGGLE;
    }

    /** The section of the row. */
    public int getGroupIndex(int position) {
        return position >= 0 && position < rows.size() ? (Integer) rows.get(position)[1] : -1;
    }

    /** Unfolds the row's section, or folds it when it is unfolded. */
    public void toggle(int position) {
        Integer section = getGroupIndex(position);
        if (!expandedSections.remove(section)) {
            expandedSections.add(section);
        }
        toggledSection = section;
        rebuild();
    }

    /** The section toggled last is unfolded. */
    public boolean isExpanded() {
        return expandedSections.contains(toggledSection);
    }

    /** Where the toggle row of the section toggled last is now. */
    public int getToggleItemPosition() {
        for (int position = 0; position < rows.size(); position++) {
            if (isToggleItem(position) && getGroupIndex(position) == toggledSection) {
                return position;
            }
        }
        return 0;
    }

    /** The first item row. */
    public int getFirstItemIndex() {
        for (int position = 0; position < rows.size(); position++) {
            if (typeOf(position) == TYPE_ITEM) {
                return position;
            }
        }
        return 0;
    }

    public boolean isLastItemPosition(int position) {
        return position == rows.size() - 1;
    }

    /** The row chosen; -1 for none. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void selectPosition(int position) {
        setSelectedPosition(position);
        notifyDataSetChanged();
    }

    /** The row that had the focus when the list lost it; -1 for none. */
    public int getFocusedPosition() {
        return focusedPosition;
    }

    public void setFocusedPosition(int position) {
        focusedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int type = typeOf(position);
        if (type == TYPE_SEPARATOR) {
            row.setText(String.valueOf(getItem(position)));
            row.setTextColor(0x99FFFFFF);
            row.setBackgroundColor(0x33FFFFFF);
        } else if (type == TYPE_TOGGLE) {
            row.setText(expandedSections.contains(getGroupIndex(position)) ? R.string.pack_up : R.string.more);
            row.setTextColor(0x99FFFFFF);
            row.setBackgroundColor(Color.TRANSPARENT);
        } else {
            row.setText(getItemText(getItem(position)));
            row.setTextColor(Color.WHITE);
            row.setBackgroundColor(position == selectedPosition ? 0x661E88E5 : Color.TRANSPARENT);
        }
        return row;
    }
}

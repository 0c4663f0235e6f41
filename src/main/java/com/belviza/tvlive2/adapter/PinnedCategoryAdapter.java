package com.belviza.tvlive2.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.belviza.tvlive2.entity.Category;

import java.util.List;

/**
 * The category column when it is folded beside the channels: the names show only while the column
 * is unfolded (the menu widens the first-level layout for it).
 */
public class PinnedCategoryAdapter extends CategoryAdapter {
    private LinearLayout firstMenuLayout;
    private boolean expanded = true;

    public PinnedCategoryAdapter(Context context, List<Category> categories) {
        super(context, categories);
    }

    /** The first-level layout the column sits in. */
    public void setFirstMenuLayout(LinearLayout layout) {
        this.firstMenuLayout = layout;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected boolean isNameShown() {
        return expanded;
    }
}

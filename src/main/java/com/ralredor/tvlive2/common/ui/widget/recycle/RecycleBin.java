/*
 * Removes container children whose adapter positions are no longer visible and pools them, valid
 * or wrapped positions in an active pool and the rest in a scrap pool. getActiveView and
 * getScrapView return the oldest pooled view, or null.
 */
package com.ralredor.tvlive2.common.ui.widget.recycle;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class RecycleBin {

    public RecycleBin(RecycleHost host) {

        this.host = host;
    }

    // Active views
    private List<View> activeViews;
    // Scrap views
    private List<View> scrapViews;
    private RecycleHost host;

    /**
     * Removes and recycles the children that are no longer visible and returns
     * the adapter index of the new first child.
     */
    public int trimViews(LinearLayout container, int firstIndex, VisibilityChecker checker) {
        int addCount = 0;
        int i = 0;
        int indexAdapter = firstIndex;
        // i only advances for kept children because removeViewAt shifts the next child into slot
        // i, while indexAdapter advances for every child examined.
        while (i < container.getChildCount()) {
            container.getChildAt(i).setVisibility(View.VISIBLE);

            if (!checker.isVisible(indexAdapter)) {
                View holding = container.getChildAt(i);
                recycle(holding, indexAdapter);
                container.removeViewAt(i);
                // Only removals from the front shift the first index: with firstIndex 5 and
                // children 5, 6, 7 where 5 and 7 are hidden, 5 is removed at slot 0 and 7 at slot
                // 1, so 6 is returned.
                if (i == 0) {
                    addCount++;
                }
            } else {
                i++;
            }
            indexAdapter++;
        }
        return firstIndex + addCount;

    }

    public View getActiveView() {
        return pollView(activeViews);
    }

    public View getScrapView() {
        return pollView(scrapViews);
    }

    public void clear() {
        if (activeViews != null)
            activeViews.clear();
        if (scrapViews != null)
            scrapViews.clear();
    }


    /**
     * Creates the list on first use and returns it, so callers assign the result back to the
     * field.
     */
    private List<View> appendView(View view, List<View> views) {
        if (views == null) {
            views = new LinkedList<View>();
        }
        views.add(view);
        return views;
    }


    private void recycle(View view, int adapterPosition) {
        int itemCount = host.getAdapter().getCount();
        // In-range positions, or any position when the host is circular, go to the active pool;
        // others go to scrap.
        if ((adapterPosition >= 0 && adapterPosition < itemCount) || host.isCircular()) {
            while (adapterPosition < 0) {
                adapterPosition += itemCount;
            }

            int viewPosition = adapterPosition % itemCount;

            activeViews = appendView(view, activeViews);
        } else {
            scrapViews = appendView(view, scrapViews);
        }
    }

    private View pollView(List<View> views) {
        View result = null;
        if (views != null && views.size() > 0) {
            result = views.get(0);
            views.remove(0);
        }
        return result;
    }
}

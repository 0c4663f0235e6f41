/*
 * Adapts a RecyclerView to ViewChildHelper's child callback, exposing the child count, lookup by
 * index and removal.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerChildCallback implements ViewChildHelper.ChildHelperCallback {

    public final RecyclerView recyclerView;

    public RecyclerChildCallback(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int countChildren() {
        return recyclerView.getChildCount();
    }

    @Override
    public View viewAt(int offset) {
        return recyclerView.getChildAt(offset);
    }

    @Override
    public void removeChildAt(int offset) {
        // Before removal, an existing child is reported to the RecyclerView as detached and its
        // animation is cleared. removeViewAt still runs when there is no child at that index.
        View child = recyclerView.getChildAt(offset);
        if (child != null) {
            recyclerView.dispatchChildDetached(child);
            child.clearAnimation();
        }
        recyclerView.removeViewAt(offset);
    }
}

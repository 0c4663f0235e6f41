package app.core;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the items a VerticalGridView shows each time its scrolling comes to rest.
 */
public class VerticalGridScrollListener extends RecyclerView.OnScrollListener {
    public final VerticalGridView gridView;
    public final BaseListBuilder reporter;

    public VerticalGridScrollListener(VerticalGridView gridView, BaseListBuilder reporter) {
        this.gridView = gridView;
        this.reporter = reporter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Utils.reportVerticalGridItems(gridView, reporter);
        }
    }
}

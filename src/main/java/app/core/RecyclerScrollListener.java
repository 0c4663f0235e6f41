package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the items a RecyclerView shows each time its scrolling comes to rest.
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final BaseListBuilder reporter;

    public RecyclerScrollListener(BaseListBuilder reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Utils.reportRecyclerViewItems(recyclerView, reporter);
        }
    }
}
